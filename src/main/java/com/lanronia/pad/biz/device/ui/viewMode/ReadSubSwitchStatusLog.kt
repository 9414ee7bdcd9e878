/*
 * Supplies a fixed sub-switch status read log message as a function.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private object ReadSubSwitchStatusLog : () -> String {
    override fun invoke(): String {
        return "readSubSwitchStatus 读取子开关状态"
    }
}
