/*
 * Helpers over the system `BluetoothManager`. Every check fetches the adapter again and treats a
 * null adapter as a device without Bluetooth. `enableBluetooth` acts only when an adapter exists
 * and is off. On Android S and later, it sends the system enable request only if
 * `BLUETOOTH_CONNECT` is granted; otherwise it opens the Bluetooth settings screen. Below S it
 * always sends the enable request.
 */
package com.lanronia.pad.common.utils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import com.lanronia.pad.common.permission.GovPermissionHelper

object BluetoothUtils {

    /**
     * 获取BluetoothAdapter
     */
    fun getBluetoothAdapter(context: Context): BluetoothAdapter? {
        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        return bluetoothManager.adapter
    }

    /**
     * 判断蓝牙是否启用
     */
    fun isBluetoothEnabled(context: Context): Boolean {
        val bluetoothAdapter: BluetoothAdapter? = getBluetoothAdapter(context)
        // Null and disabled adapters both report false.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled
    }

    /**
     * 判断是否支持蓝牙
     */
    fun isBluetoothSupported(context: Context): Boolean {
        val bluetoothAdapter: BluetoothAdapter? = getBluetoothAdapter(context)
        return bluetoothAdapter != null
    }

    /**
     * 启用蓝牙
     */
    @SuppressLint("MissingPermission")
    fun enableBluetooth(context: Context) {
        // `== false` holds only for an existing, disabled adapter. A null adapter or an adapter
        // already on does nothing.
        if (getBluetoothAdapter(context)?.isEnabled == false) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (isBluetoothConnectGranted(context)) {
                    val enableBtIntent =
                        Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    context.startActivity(enableBtIntent)
                } else {
                    // Without the permission, the user is taken to settings to switch Bluetooth on
                    // themselves.
                    context.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                }
            } else {
                val enableBtIntent =
                    Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                context.startActivity(enableBtIntent)
            }
        }
    }

    /**
     * 是否有获取附近设备的权限
     */
    @RequiresApi(Build.VERSION_CODES.S)
    fun isBluetoothConnectGranted(context: Context): Boolean {
        val permission = "android.permission.BLUETOOTH_CONNECT"
        return GovPermissionHelper.isPermissionsGranted(context, permission)
    }
}
