/*
 * Keeps one EncryptionManager per Bluetooth device address, at most seven, evicting and closing
 * the least recently used one when an eighth is added. Because the map is in access order, each
 * lookup through getOrCreateManager also refreshes that entry's position. Every read or change of
 * the map goes through a method synchronized on the pool object.
 */
package com.lanronia.encryp.ble

import android.bluetooth.BluetoothGatt
import kotlin.jvm.JvmStatic

object EncryptionManagerPool {
    private const val MAX_SIZE = 7

    // 按访问顺序排列，超出容量时关闭并移除最久未用的管理器
    private val managers = object : LinkedHashMap<String, EncryptionManager>(MAX_SIZE, 0.75f, true) {
        // Runs after each insertion: with seven managers held, adding an eighth address makes size
        // 8, so the eldest entry's connection is closed before the entry is dropped.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, EncryptionManager>): Boolean {
            val remove = size > MAX_SIZE
            if (remove) eldest.value.closeConnection()
            return remove
        }
    }

    @JvmStatic
    @JvmName("getEncryptionManager")
    fun getEncryptionManager(gatt: BluetoothGatt): EncryptionManager {
        // Keyed by the device address, so the same device gets the same manager instance for as
        // long as it stays in the pool.
        return getOrCreateManager(gatt.device.address, EncryptionManagerPool::class.java.simpleName)
    }

    @Synchronized
    fun releaseAll() {
        for (manager in managers.values) {
            manager.closeConnection()
        }
        // Each manager is closed before the map is cleared, so no manager leaves the pool still
        // open.
        managers.clear()
    }

    @Synchronized
    fun removeManager(bluetoothAddress: String) {
        managers.remove(bluetoothAddress)?.closeConnection()
    }

    @Synchronized
    fun getCount(): Int {
        return managers.size
    }

    @Synchronized
    fun getOrCreateManager(bluetoothAddress: String, simpleName: String): EncryptionManager {
        // A hit moves the entry to most recently used; a miss inserts a new manager, which can
        // evict the eldest one.
        return managers.getOrPut(bluetoothAddress) { EncryptionManager() }
    }

    @Synchronized
    fun containsManager(bluetoothAddress: String): Boolean {
        return managers.containsKey(bluetoothAddress)
    }

}
