/*
 * Builds a work-mode refresh log line from the WorkMode's string form, separate from the callback
 * message.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.script.bean.WorkMode

internal class WorkModeRefreshMessage(private val workMode: WorkMode) : () -> String {
    override fun invoke(): String {
        return "模式状态刷新：$workMode"
    }
}
