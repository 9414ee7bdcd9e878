/*
 * Writes a GATT characteristic, first encrypting its value with the per-device manager from
 * EncryptionManagerPool when EncryptionUtils reports that the device address supports encryption,
 * and otherwise writing the value unchanged.
 */
package com.lanronia.encryp.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.lanronia.encryp.BytesUtils
import kotlin.jvm.JvmStatic

object EncryptWriter {
    /*
    支持加密的设备先加密再写特征值，否则直接写入
     */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun encryptWriteCharacteristic(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic?): Boolean {
        // No characteristic means nothing to write, reported as false.
        if (characteristic == null) {
            return false
        }
        var writeCommand = false
        val address = gatt.device.address
        if (EncryptionUtils.isEncryptionSupported(address)) {
            EncryptionUtils.logd("走加密写数据 ：${BytesUtils.bytesToHexString(characteristic.value)}")
            val encrypt = EncryptionManagerPool.getEncryptionManager(gatt)
            val encryptBytes = encrypt.encrypt(characteristic.value)
            // The plaintext value is replaced even when encryption returns null or empty; in that
            // case no write is issued and false is returned.
            characteristic.value = encryptBytes
            if (encryptBytes != null && encryptBytes.isNotEmpty()) {
                // The result tells whether the write was started by the Bluetooth stack, not
                // whether the device received it.
                writeCommand = gatt.writeCharacteristic(characteristic)
            }
        } else {
            EncryptionUtils.logd("非加密-写数据：${BytesUtils.bytesToHexString(characteristic.value)}")
            writeCommand = gatt.writeCharacteristic(characteristic)
        }
        return writeCommand
    }

}
