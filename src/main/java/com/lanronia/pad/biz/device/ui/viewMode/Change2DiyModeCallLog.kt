/*
 * Supplies the log message recording that change2DiyMode() was called.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private object Change2DiyModeCallLog : () -> String {
    override fun invoke() = "==device== change2DiyMode() on call"
}
