/*
 * Supplies top-level BLE scanning helpers. They look up the Bluetooth adapter and LE scanner
 * through BleScanner's application context, format a scan result as readable text, and reject scan
 * settings whose callback type is not all-matches.
 */
package com.lanronia.ble.scan

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import com.lanronia.pad.base.core.logger.GovLog

/**
 * The parts concatenate to BLE_SCAN_SDetail, which keeps these lines apart from DEBUG_TAG output.
 */
const val TAG = "BLE_SCAN" + "_S" + "Detail"

/** The tag of BleScanner's own log lines. */
const val DEBUG_TAG = "BLE_SCAN"

val bluetoothLeScanner: BluetoothLeScanner?
    get() = defaultBluetoothAdapter?.bluetoothLeScanner

val BluetoothManager.defaultAdapter: BluetoothAdapter?
    get() = this.adapter

/**
 * Yields null when the app context, the Bluetooth service or its adapter is absent, and
 * bluetoothLeScanner then yields null too.
 */
val defaultBluetoothAdapter: BluetoothAdapter?
    get() = (BleScanner.getAppContext()?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter


@SuppressLint("MissingPermission")
fun ScanResult.printStr(): String {
    // Reading device fields can throw, for example a SecurityException. In that case the message
    // is logged and returned in place of the dump.
    return try {
        ( "ScanResult:"
                + "\n" + "       name: ${device.name}"
                + "\n" + "       address: ${device.address}"
                + "\n" + "       uuids: ${device.uuids}"
                + "\n" + "       rssi: ${rssi}"
                + "\n").trimIndent()
    } catch (e:Exception) {
        GovLog.debug(TAG) { e.message ?: "" }
        e.message ?: "ScanResult Failed!"
    }
}


fun requireSafeSettings(settings: ScanSettings) {
    // Any callback type other than all-matches throws IllegalArgumentException before the settings
    // can be used.
    if (settings.callbackType != ScanSettings.CALLBACK_TYPE_ALL_MATCHES) {
        throw IllegalArgumentException(
            "Only CALLBACK_TYPE_ALL_MATCHES is supported, " +
                    "because CALLBACK_TYPE_FIRST_MATCH and" +
                    "CALLBACK_TYPE_MATCH_LOST are unreliable on many devices, and their behavior" +
                    "is not documented. If you need such a feature, use " +
                    "CALLBACK_TYPE_ALL_MATCHES(default) and develop your own logic where you control timeouts."
        )
    }
}
