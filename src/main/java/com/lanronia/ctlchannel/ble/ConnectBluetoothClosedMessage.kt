/*
 * Fixed log text for a connect attempt made while Bluetooth is closed.
 */
package com.lanronia.ctlchannel.ble

object ConnectBluetoothClosedMessage : () -> String {
    override fun invoke(): String {
        return "连接失败，蓝牙未打开"
    }
}
