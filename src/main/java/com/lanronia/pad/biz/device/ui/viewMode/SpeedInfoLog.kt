/*
 * Produces a log message for a special effect that carries speed info, with the JSON built only
 * when the logger invokes it.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.device.bean.response.SpeedInfo

private class SpeedInfoLog(private val speedInfo: SpeedInfo?) : () -> String {
    override fun invoke(): String {
        // A null speedInfo renders as the text null rather than throwing.
        return "specialEffect 包含speedInfo=${speedInfo?.toJson()}"
    }
}
