/*
 * Lazy log message pairing a work mode with its send Result.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.script.bean.WorkMode

class SendModeResultMessage(private val workMode: WorkMode, private val result: Result<*>) : () -> String {
    override fun invoke(): String {
        return "setMode：$workMode result: $result"
    }
}
