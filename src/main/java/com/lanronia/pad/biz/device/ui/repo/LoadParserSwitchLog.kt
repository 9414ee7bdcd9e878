/*
 * Builds the loadParser log line for a switch state that may be null.
 */
package com.lanronia.pad.biz.device.ui.repo

internal class LoadParserSwitchLog(
    private val switchState: Int?
) : () -> String {
    override fun invoke(): String =
        "loadParser() 开关切换 [$switchState]"
}
