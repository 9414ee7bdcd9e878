/*
 * Helpers that reach the system Bluetooth adapter through the application context from
 * Utils.getApp() and derive from it the enabled state, a remote device by MAC address, or the BLE
 * scanner. The top-level helpers look the adapter up again on every call instead of caching it.
 */
package com.lanronia.ctlchannel.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.Utils

/**
 * Any exception while reading the adapter, such as a failed cast, yields false instead of
 * propagating.
 */
fun checkBlueToothOpen(): Boolean = try {
    getDefaultBluetoothAdapter().isNotNullEnable()
} catch (e: Exception) {
    false
}


/**
 * 根据mac地址获取蓝牙对象
 *
 */
@SuppressLint("MissingPermission")
fun getBluetoothDeviceByAddress(bluetoothAddress: String): BluetoothDevice? {
    val adapter: BluetoothAdapter =
        getDefaultBluetoothAdapter() ?: return null

    return when {
        // The address is validated first because getRemoteDevice throws on a malformed address;
        // such input returns null instead.
        !BluetoothAdapter.checkBluetoothAddress(bluetoothAddress) -> {
            null
        }

        else -> {
            adapter.getRemoteDevice(bluetoothAddress)
        }
    }
}

/**
 * 扫描器
 *
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun getBluetoothLeScanner(): BluetoothLeScanner? = getDefaultBluetoothAdapter()?.bluetoothLeScanner

fun BluetoothManager.getDefaultAdapter(): BluetoothAdapter? {
    return adapter
}

fun getDefaultBluetoothAdapter(): BluetoothAdapter? {
    val bluetoothManager =
        Utils.getApp().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    return bluetoothManager.adapter
}

/**
 * A null adapter, on a device without Bluetooth, counts as disabled.
 */
fun BluetoothAdapter?.isNotNullEnable() = this?.isEnabled ?: false
