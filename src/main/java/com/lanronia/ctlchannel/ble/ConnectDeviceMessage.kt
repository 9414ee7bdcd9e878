/*
 * Builds log text with the device address, read from the BluetoothDevice each time invoke runs.
 */
package com.lanronia.ctlchannel.ble

import android.bluetooth.BluetoothDevice

class ConnectDeviceMessage(private val bluetoothDevice: BluetoothDevice) : () -> String {
    override fun invoke(): String {
        return "连接设备蓝牙 BleAddress = ${bluetoothDevice.address} "
    }

}
