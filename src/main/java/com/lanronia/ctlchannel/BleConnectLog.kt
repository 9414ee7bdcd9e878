/*
 * Builds a BLE-connect log line on each invoke, embedding the device's toString().
 */
package com.lanronia.ctlchannel

import android.bluetooth.BluetoothDevice

internal class BleConnectLog(private val bleDevice:BluetoothDevice) : () -> String {
    override fun invoke(): String {
        return "-----------startBleConnect:$bleDevice"
    }
}
