/*
 * Supplies the log message recording that change2ColorMode() was called.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private object Change2ColorModeCallLog : () -> String {
    override fun invoke() = "==device== change2ColorMode() on call"
}
