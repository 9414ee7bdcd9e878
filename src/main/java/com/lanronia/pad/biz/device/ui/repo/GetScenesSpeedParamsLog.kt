/*
 * Builds a log message holding the captured scenes speed params, serialized through toJson on each
 * invocation.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.device.bean.light.GetScenesSpeedParams

internal class GetScenesSpeedParamsLog(
    private val params: GetScenesSpeedParams
) : () -> String {
    override fun invoke() = "11getScenesSpeedInfo--->>params=${params.toJson()}"
}
