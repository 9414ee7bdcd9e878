/*
 * Lazily supplies the fixed log text written when Bluetooth is turned off.
 */
package com.lanronia.ctlchannel.ble

internal object BluetoothClosedLog : () -> String {
    override fun invoke(): String {
        return "----------------disConnect by onBTStatusEvent"
    }
}
