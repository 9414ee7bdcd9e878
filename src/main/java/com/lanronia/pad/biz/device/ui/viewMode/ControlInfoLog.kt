/*
 * Supplies a fixed marker string as a lazy log message.
 */
package com.lanronia.pad.biz.device.ui.viewMode

object ControlInfoLog : () -> String {
    override fun invoke(): String {
        return "11111---->>>>"
    }
}
