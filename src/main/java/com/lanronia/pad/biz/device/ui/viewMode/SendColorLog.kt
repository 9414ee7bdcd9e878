/*
 * Builds the sendColor log message, formatted only when invoked.
 */
package com.lanronia.pad.biz.device.ui.viewMode

class SendColorLog(private val color: Int) : () -> String {
    override fun invoke(): String = "==device== sendColor() on call  color=[${color}]"
}
