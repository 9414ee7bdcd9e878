/*
 * Builds a scan log message that holds the Bluetooth address of the scanned device.
 */
package com.lanronia.ctlchannel.mutily

import android.bluetooth.le.ScanResult

internal class OnScanDeviceLog(private val event: ScanResult) : () -> String {
    override fun invoke(): String {
        return "onScanEven baseDeviceModel:${event.device.address}"
    }
}
