/*
 * A lazy log message for a mode change, formatted only when invoked.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.script.bean.WorkMode

class SendModeLogMessage(private val workMode: WorkMode) : () -> String {
    override fun invoke(): String {
        return "sendMode() 设置模式: workMode = $workMode"
    }
}
