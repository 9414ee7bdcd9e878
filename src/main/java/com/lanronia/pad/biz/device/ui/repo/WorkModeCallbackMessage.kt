/*
 * Builds a log line for a work-mode callback from the WorkMode's string form.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.script.bean.WorkMode

internal class WorkModeCallbackMessage(private val workMode: WorkMode) : () -> String {
    override fun invoke(): String {
        return "模式状态回调：$workMode"
    }
}
