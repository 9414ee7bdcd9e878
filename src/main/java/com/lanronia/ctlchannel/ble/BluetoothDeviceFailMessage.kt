/*
 * Function object returning fixed log text for a failed Bluetooth device lookup.
 */
package com.lanronia.ctlchannel.ble

object BluetoothDeviceFailMessage : () -> String {
    override fun invoke(): String {
        return "----获取获取蓝牙设备失败"
    }
}
