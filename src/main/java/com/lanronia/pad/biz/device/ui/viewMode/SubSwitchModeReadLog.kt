/*
 * Produces a log message for a sub-switch command read, with the SubSwitchMode serialized by
 * JsonUtils.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.biz.device.bean.light.SubSwitchMode

internal class SubSwitchModeReadLog(private val thisRun: SubSwitchMode) : () -> String {
    override fun invoke(): String {
        return " 读取子开关指令 " + JsonUtils.toJson(thisRun)
    }
}
