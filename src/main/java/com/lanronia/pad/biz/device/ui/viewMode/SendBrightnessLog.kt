/*
 * Produces a log message showing the brightness progress value.
 */
package com.lanronia.pad.biz.device.ui.viewMode

internal class SendBrightnessLog(private val progress: Int) : () -> String {
    override fun invoke(): String {
        return "sendBrightness() : progress = " + progress
    }
}
