/*
 * Supplies a log message, as a () -> String, reporting whether a sendToggle request succeeded.
 */
package com.lanronia.pad.biz.device.ui.viewMode

class SendToggleResultLog(private val result: Result<Any?>) : (() -> String) {
    override fun invoke(): String {
        return "sendToggle() called result=${result.isSuccess}"
    }
}
