/*
 * Builds a switch-state refresh log line from the integer state value.
 */
package com.lanronia.pad.biz.device.ui.repo

internal class SwitchStateMessage(private val value: Int) : () -> String {
    override fun invoke(): String {
        return "开关状态刷新：$value"
    }
}
