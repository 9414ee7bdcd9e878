/*
 * Builds a log line for an abnormal-state refresh, converting the state to JSON only when the
 * function is invoked.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.script.bean.AbnormalState

internal class AbnormalStateMessage(private val state: AbnormalState) : () -> String {
    override fun invoke(): String {
        return "异常状态刷新：${state.toJson()}"
    }
}
