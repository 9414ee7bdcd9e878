/*
 * Supplies a log message, as a () -> String, recording the value a sendToggle call sets.
 */
package com.lanronia.pad.biz.device.ui.viewMode

class SendToggleSetValueLog(private val setValue: Boolean) : (() -> String) {
    override fun invoke(): String {
        return "sendToggle() called setValue=$setValue"
    }
}
