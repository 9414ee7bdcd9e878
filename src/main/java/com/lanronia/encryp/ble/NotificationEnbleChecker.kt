/*
 * Resolves a GATT characteristic for a service and characteristic UUID, turning on local
 * notifications along the way. checkServiceEnable is the entry point. The first time it sees a
 * service UUID, it calls enableServiceUUID to enable notifications on every characteristic of that
 * service and record the service. It then reads the characteristic from a cache, falling back to
 * getCharacteristic. Cached objects come from the BluetoothGatt passed in, and both collections
 * persist until clearCache empties them.
 */
package com.lanronia.encryp.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import java.util.UUID

@SuppressLint("MissingPermission")
class NotificationEnbleChecker() {

    private val logTag = "EncryptionManager"
    /**
     * Holds the service UUID strings already processed, so later calls for the same service skip
     * re-enabling notifications.
     */
    private val enabledServiceUuids: ArrayList<String> = ArrayList()
    /**
     * Keyed only by the characteristic UUID string, so the same characteristic UUID under two
     * different services shares one entry.
     */
    private val characteristicCache: HashMap<String, BluetoothGattCharacteristic> = HashMap()
    private val clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")


    fun getLogTag(): String {
        return logTag
    }

    /**
     * Returns null when the service is missing or has no characteristics, when enabling throws, or
     * when the service lacks the characteristic; otherwise it returns the cached or freshly found
     * object.
     */
    suspend fun checkServiceEnable(bluetoothGatt: BluetoothGatt, serviceUuid: UUID, characteristicUuid: UUID): BluetoothGattCharacteristic? {
        val start = System.currentTimeMillis()
        if (!enabledServiceUuids.contains(serviceUuid.toString())) {
            // An exception while enabling is logged and counted as failure, so the service stays
            // unmarked and the next call retries it.
            val discovered = try {
                enableServiceUUID(bluetoothGatt, bluetoothGatt.getService(serviceUuid))
            } catch (e: Exception) {
                EncryptionUtils.loge("enableServiceUUID exception: $e")
                false
            }
            if (!discovered) {
                return null
            }
        }
        var characteristic: BluetoothGattCharacteristic? = characteristicCache[characteristicUuid.toString()]
        if (characteristic == null) {
            characteristic = getCharacteristic(bluetoothGatt, serviceUuid, characteristicUuid) ?: run {
                EncryptionUtils.loge("未找到指定的serviceUuid = $serviceUuid ; characteristicUuid =$characteristicUuid 的characteristic")
                return null
            }
            // Stored even when enabling its notification failed inside getCharacteristic, so the
            // next call skips the lookup.
            characteristicCache[characteristicUuid.toString()] = characteristic
        }
        EncryptionUtils.loge("checkServiceEnable耗时 = ${System.currentTimeMillis() - start}")
        return characteristic
    }

    fun clearCache() {
        enabledServiceUuids.clear()
        characteristicCache.clear()
    }

    /**
     * Returns true even if every setCharacteristicNotification call fails, because failures are
     * only logged and skipped. Only the local notification flag is set; no descriptor is written.
     */
    private suspend fun enableServiceUUID(bluetoothGatt: BluetoothGatt, service: BluetoothGattService?): Boolean {
        if (service == null) {
            EncryptionUtils.loge("enableServiceUUID service is empty")
            return false
        }
        EncryptionUtils.loge("start enableServiceUUID ${service.uuid}")
        val characteristics = service.characteristics
        if (characteristics.isNullOrEmpty()) {
            EncryptionUtils.loge("enableServiceUUID characteristics is empty")
            return false
        }
        for (characteristic in characteristics) {
            val uuid = characteristic.uuid
            val notifyEnabled = bluetoothGatt.setCharacteristicNotification(characteristic, true)
            if (!notifyEnabled) {
                EncryptionUtils.loge("UUID = $uuid ; setCharacteristicNotification = false")
                continue
            }
            EncryptionUtils.loge("start characteristic $uuid")
            EncryptionUtils.logd("走蓝牙快速连接流程")
        }
        // The service is marked only after the loop, so an exception mid-loop leaves it unmarked.
        enabledServiceUuids.add(service.uuid.toString())
        return true
    }

    private fun hasFlag(value: Int, flag: Int): Boolean {
        return (value and flag) == flag
    }


    private suspend fun getCharacteristic(gatt: BluetoothGatt, serviceUuid: UUID, characteristicUuid: UUID): BluetoothGattCharacteristic? {
        val service = gatt.getService(serviceUuid) ?: return null
        val characteristic = service.getCharacteristic(characteristicUuid)
        // A null characteristic yields false without calling the GATT.
        val notifyEnabled = characteristic?.let { gatt.setCharacteristicNotification(it, true) } ?: false
        if (characteristic != null) {
            EncryptionUtils.logd("走蓝牙快连流程")
            if (notifyEnabled) {
                characteristicCache[characteristicUuid.toString()] = characteristic
            }
        }
        return characteristic
    }
}
