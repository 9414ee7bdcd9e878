/*
 * Builds the loadParser log line for a brightness value, which may be null.
 */
package com.lanronia.pad.biz.device.ui.repo

internal class LoadParserBrightnessLog(private val brightness: Int?) : () -> String {
    override fun invoke(): String =
        "loadParser() 亮度 [$brightness]"
}
