/*
 * Lazy log-message supplier for the Bluetooth-off case, returning a fixed string.
 */
package com.lanronia.ctlchannel.mutily

object BluetoothOffMessage : () -> String {
    override fun invoke(): String {
        return "-----蓝牙未打开，指令全部失败"
    }
}
