package com.lanronia.encryp.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic

/**
 * The GATT callback base for devices that may speak the encrypted protocol. For such a device
 * (EncryptionUtils.isEncryptionSupported) it negotiates the session key once services are
 * discovered and hands its subclass the plaintext: notifications, reads and written values are
 * decrypted, and the handshake's own packets and write results stay here. Other devices pass
 * through unchanged.
 */
open class EncryptionBluetoothGattCallback : BluetoothGattCallback() {

    open fun onConnectionStateHandled(gatt: BluetoothGatt, status: Int, newState: Int) {}

    /** Called after the handshake; a failed handshake is reported as GATT_FAILURE. */
    open fun onServicesDiscoveredHandled(gatt: BluetoothGatt, status: Int) {}

    open fun onDecryptedCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {}

    open fun onDecryptedCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {}

    open fun onCharacteristicWritten(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {}

    /** While the handshake runs, its own write results stay here. */
    @Volatile private var negotiating = false

    private fun manager(gatt: BluetoothGatt): EncryptionManager? =
        if (EncryptionUtils.isEncryptionSupported(gatt.device.address)) EncryptionManagerPool.getEncryptionManager(gatt) else null

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        manager(gatt)?.onConnectionStateChange(status, newState)
        onConnectionStateHandled(gatt, status, newState)
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        val manager = manager(gatt)
        if (manager == null || status != BluetoothGatt.GATT_SUCCESS) return onServicesDiscoveredHandled(gatt, status)
        negotiating = true
        manager.requestEncryptionKey(gatt, true, javaClass.simpleName) { ok ->
            negotiating = false
            onServicesDiscoveredHandled(gatt, if (ok) status else BluetoothGatt.GATT_FAILURE)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        manager(gatt)?.let { characteristic.value = it.handleNotification(characteristic.value) ?: return }
        onDecryptedCharacteristicChanged(gatt, characteristic)
    }

    @Deprecated("Deprecated in Java")
    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        manager(gatt)?.let { m -> characteristic.value?.let { characteristic.value = m.decryptRead(it) } }
        onDecryptedCharacteristicRead(gatt, characteristic, status)
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        val manager = manager(gatt)
        if (manager != null) {
            if (negotiating) return
            characteristic.value?.let { characteristic.value = manager.decryptWrite(it) }
        }
        onCharacteristicWritten(gatt, characteristic, status)
    }
}
