/*
 * Gives readable names for Android Bluetooth connection states and GATT status codes, for use in
 * exception messages. Both lookups are pure `when` mappings over platform constants. Any value
 * with no named case comes back as its decimal string, so the result is never empty or null.
 */
package com.lanronia.ctlchannel.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothProfile

public abstract class GattException(message: String? = null) : Exception(message) {
    public companion object {
        /**
         * For example, BluetoothProfile.STATE_CONNECTED maps to "STATE_CONNECTED", and an unlisted
         * value such as 7 gives "7".
         */
        internal fun connectStateName(state: Int): String = when (state) {
            BluetoothProfile.STATE_DISCONNECTED -> "STATE_DISCONNECTED"
            BluetoothProfile.STATE_CONNECTING -> "STATE_CONNECTING"
            BluetoothProfile.STATE_CONNECTED -> "STATE_CONNECTED"
            BluetoothProfile.STATE_DISCONNECTING -> "STATE_DISCONNECTING"
            else -> state.toString()
        }

        /**
         * Only the listed codes get names. For example, any other status such as 200 comes back as
         * "200".
         */
        fun gattStatusName(status: Int): String = when (status) {
            BluetoothGatt.GATT_SUCCESS -> "GATT_SUCCESS"
            BluetoothGatt.GATT_READ_NOT_PERMITTED -> "GATT_READ_NOT_PERMITTED"
            BluetoothGatt.GATT_WRITE_NOT_PERMITTED -> "GATT_WRITE_NOT_PERMITTED"
            BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION -> "GATT_INSUFFICIENT_AUTHENTICATION"
            BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED -> "GATT_REQUEST_NOT_SUPPORTED"
            BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION -> "GATT_INSUFFICIENT_ENCRYPTION"
            BluetoothGatt.GATT_INVALID_OFFSET -> "GATT_INVALID_OFFSET"
            BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH -> "GATT_INVALID_ATTRIBUTE_LENGTH"
            BluetoothGatt.GATT_CONNECTION_CONGESTED -> "GATT_CONNECTION_CONGESTED"
            BluetoothGatt.GATT_FAILURE -> "GATT_FAILURE"
            // 19为历史定义
            19 -> "Lumora历史定义，自动断连,statusCode=19"
            // (133:经典错误)  || (128:Insufficient resources) 请重试连接
            133 -> "经典错误133，请重试连接"
            // Literal codes are used here because no BluetoothGatt constant is referenced for
            // them.
            128 -> "128-GATT_NO_RESOURCES"
            else -> status.toString()
        }
    }
}
