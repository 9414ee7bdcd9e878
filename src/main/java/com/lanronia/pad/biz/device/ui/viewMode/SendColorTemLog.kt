/*
 * Builds the sendColorTem log message, formatted only when invoked.
 */
package com.lanronia.pad.biz.device.ui.viewMode

class SendColorTemLog(private val colorTem: Int) : () -> String {
    override fun invoke(): String = "==device== sendColorTem() on call  colorTem=[${colorTem}]"
}
