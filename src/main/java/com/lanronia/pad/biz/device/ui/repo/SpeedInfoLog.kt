/*
 * Builds a log message holding the captured SpeedInfo, serialized by toJson each time it is
 * invoked.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.device.bean.response.SpeedInfo

internal class SpeedInfoLog(
    private val speedInfo: SpeedInfo
) : () -> String {
    override fun invoke() = "获取speedInfo=${speedInfo.toJson()}"

}
