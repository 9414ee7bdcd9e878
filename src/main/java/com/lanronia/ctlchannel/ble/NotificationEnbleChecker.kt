/*
 * Turns on BLE notifications for GATT services and characteristics and remembers what it has
 * turned on. checkServiceEnable is the entry point: the first time a service UUID is seen it runs
 * enableService over all of that service's characteristics, then answers from the characteristic
 * cache, falling back to getCharacteristic. Descriptor writes go through the injected
 * writeDescriptor callback, each batch bounded by a timeout. The two collections below are the
 * shared state, emptied by clearCache or reset, which do the same thing.
 */
package com.lanronia.ctlchannel.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.lanronia.pad.base.core.logger.GovLog
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import java.util.UUID

/**
 * Lint's permission check is suppressed, so the Bluetooth permission the GATT calls need must be
 * granted before these methods run.
 */
@SuppressLint("MissingPermission")
class NotificationEnbleChecker(
    private val writeDescriptor: suspend (descriptor: BluetoothGattDescriptor) -> BluetoothGattDescriptor?) {
    val tag = "GOM-BLE-NOTIFY"
    /**
     * Service UUID strings for which enableService returned true; a service absent here is enabled
     * again on the next checkServiceEnable call.
     */
    private val enabledServiceUuids = arrayListOf<String>()
    /**
     * Keyed by the characteristic UUID string alone, without its service, and filled by both
     * enableService and getCharacteristic.
     */
    private val characteristicCache = hashMapOf<String, BluetoothGattCharacteristic>()
    /**
     * Standard Client Characteristic Configuration descriptor (0x2902), the one getCharacteristic
     * looks for first.
     */
    private val clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    suspend fun checkServiceEnable(
        gatt: BluetoothGatt,
        serviceUuid: UUID,
        characteristicUuid: UUID
    ): BluetoothGattCharacteristic? {
        val serviceUuidStr = serviceUuid.toString()
        // A failed enable is not recorded, so a later call for the same service retries it.
        if (!enabledServiceUuids.contains(serviceUuidStr)) {
            val enableServiceUUID = try {
                enableService(gatt, gatt.getService(serviceUuid))
            } catch (e: Exception) {
                GovLog.debug(tag) { "checkServiceEnable $e" }
                false
            }
            if (!enableServiceUUID) {
                GovLog.debug(tag) { "checkServiceEnable enableServiceUUID is false" }
                return null // 通知没开启，作为失败处理
            }
        }
        val characteristicUuidStr = characteristicUuid.toString()
        // A cache hit returns without touching the GATT connection.
        val characteristic = characteristicCache[characteristicUuidStr]
        if (characteristic != null) {
            return characteristic
        }
        // Exceptions other than a timeout from the single descriptor write there are not caught
        // and reach the caller.
        val newCharacteristic = getCharacteristic(gatt,serviceUuid,characteristicUuid)
        if (newCharacteristic == null) {
            GovLog.debug(tag) { "未找到指定的serviceUuid = $serviceUuid ; characteristicUuid =$characteristicUuid" + " 的characteristic" }
            return null
        }
        characteristicCache[characteristicUuidStr] = newCharacteristic
        return newCharacteristic
    }

    fun clearCache() {
        enabledServiceUuids.clear()
        characteristicCache.clear()
    }

    fun reset() {
        enabledServiceUuids.clear()
        characteristicCache.clear()
    }

    suspend fun enableService(
        gatt: BluetoothGatt,
        it: BluetoothGattService?
    ): Boolean {
        // getService gives null when the GATT object does not know the service UUID.
        if (it == null) {
            GovLog.error(tag) { "enableServiceUUID service is empty" }
            return false
        }
        val characteristics = it.characteristics
        if (characteristics.isNullOrEmpty()) {
            GovLog.error(tag) { "enableServiceUUID characteristics is empty" }
            return false
        }
        // return@forEach skips only the current characteristic; the loop goes on with the next
        // one.
        characteristics.forEach { characteristic ->
            val uuid = characteristic.uuid
            val notificationSet = gatt.setCharacteristicNotification(
                characteristic,
                true
            )
            // When local notification cannot be set, no descriptor is written and nothing is
            // cached, but the service can still be reported enabled.
            if (!notificationSet) {
                GovLog.debug(tag) { "UUID = $uuid ; setCharacteristicNotification = $notificationSet" }
                return@forEach
            }
            val descriptors = characteristic.descriptors
            // Example: properties 0x12 (read 0x02 plus notify 0x10) masked with 0x10 gives 0x10,
            // so canNotify is true; an indicate-only 0x20 gives false.
            val canNotify = characteristic.properties and
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY == BluetoothGattCharacteristic.PROPERTY_NOTIFY
            if (canNotify) { // 开启特征的打开通知开关
                try {
                    // One 400 ms limit covers all descriptor writes of this characteristic; each
                    // descriptor, not only 0x2902, gets the enable value.
                    withTimeout(400){
                        if (!descriptors.isNullOrEmpty()) {
                            descriptors.forEach { descriptor ->
                                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                try {
                                    writeDescriptor(descriptor)
                                } catch (e: Exception) {
                                    GovLog.warn(
                                        tag
                                    ) { "enableServiceUUID writeDescriptor:$e" }
                                }
                            }
                        }
                    }
                    // 缓存已成功开启通知的characteristic
                    characteristicCache[uuid.toString()] = characteristic
                } catch (e: Exception) {
                    // On failure the characteristic stays uncached, but the service is still
                    // marked enabled below.
                    GovLog.debug(tag) { "enableServiceUUID : ${e.message}" }
                }
            }
        }
        // 此服务开启通知成功，并缓存
        enabledServiceUuids.add(it.uuid.toString())
        // True whenever the service had characteristics, even if some of them failed above.
        return true
    }

    private suspend fun getCharacteristic(
        gatt: BluetoothGatt,
        serviceUuid: UUID,
        characteristicUuid: UUID
    ): BluetoothGattCharacteristic? {
        val service = gatt.getService(serviceUuid)
            ?: return null
        val characteristic = service.getCharacteristic(characteristicUuid)
        // Null when the service has no such characteristic, which leads to a null result at the
        // end.
        val notificationSet =
            characteristic?.run {
                gatt.setCharacteristicNotification(characteristic, true)
            }
        notificationSet?.takeIf { it }?.let {
            val descriptor =
                characteristic!!.getDescriptor(clientConfigUuid)
            // Without a 0x2902 descriptor, every descriptor gets the enable value within 400 ms.
            if (descriptor == null) {
                val descriptors = characteristic.descriptors
                try {
                    withTimeout(400){
                        if (!descriptors.isNullOrEmpty()) {
                            descriptors.forEach { d ->
                                d.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                try {
                                    writeDescriptor(d)
                                } catch (e: Exception) {
                                    GovLog.warn(
                                        tag
                                    ) { "enableServiceUUID writeDescriptor:$e" }
                                }

                            }
                        }
                    }
                } catch (e: Exception) {
                    GovLog.debug(tag) { "enableServiceUUID : ${e.message}" }
                    // On a failed batch the characteristic is returned uncached, so the next call
                    // tries again.
                    return characteristic
                }
                GovLog.warn(tag) { "enable Characteristic :$characteristicUuid" }
            } else {
                try {
                    // Only a timeout is caught here and gives null; other exceptions propagate.
                    withTimeout(300){
                        if (descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                            writeDescriptor(descriptor)
                        }
                    }
                } catch (e: TimeoutCancellationException) {
                    GovLog.debug(tag) { "getCharacteristic e: $e" }
                    return null
                }
            }
            characteristicCache[characteristicUuid.toString()] = characteristic
            return characteristic
        }
        // Reached when notification could not be set or the characteristic is null; nothing is
        // cached.
        return characteristic
    }

}
