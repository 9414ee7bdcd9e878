package com.lanronia.pad.common.manager

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.common.bean.ExtInfo
import com.lanronia.pad.common.db.GovDatabaseManager
import com.lanronia.pad.common.db.table.DeviceInfo
import java.util.concurrent.CopyOnWriteArrayList
import com.lanronia.ctlchannel.utils.globalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The in-memory copy of the DeviceInfo table and the observers told of its changes. The database
 * side is GovDatabaseManager, which calls the update functions here after each write, so each one
 * changes the same fields as its DAO statement.
 */
object DeviceManager {
    private const val TAG = "DeviceManager"

    interface DeviceInfoObserver {
        fun onDeviceInfoListChanged(mutableList: MutableList<DeviceInfo>)
        fun onDeviceInfoChanged(deviceInfo: DeviceInfo)
    }

    val deviceInfoList: MutableList<DeviceInfo> = CopyOnWriteArrayList()
    val deviceInfoObservers: MutableList<DeviceInfoObserver> = CopyOnWriteArrayList()

    fun registerDeviceInfoObserver(observer: DeviceInfoObserver) {
        if (!deviceInfoObservers.contains(observer)) deviceInfoObservers.add(observer)
    }

    fun unregisterDeviceInfoObserver(observer: DeviceInfoObserver) {
        deviceInfoObservers.remove(observer)
    }

    /** Reads the table; empty until the database is initialized. */
    fun getAllDbDeviceInfo(): List<DeviceInfo> {
        val devices = GovDatabaseManager.getAllDeviceInfo() ?: emptyList()
        GovLog.verbose(TAG, GetAllDbDeviceInfoLog(devices))
        return devices
    }

    fun getCurrentDeviceInfo(): MutableList<DeviceInfo> = deviceInfoList

    fun getDeviceInfo(sku: String?, device: String?): DeviceInfo? {
        GovLog.verbose(TAG, GetDeviceInfoLog(sku, device))
        return deviceInfoList.firstOrNull { it.sku == sku && it.device == device }
    }

    /** The cached rows of one BLE device, by the address and name its scan result gives. */
    fun queryDeviceInfos(bleAddress: String?, bleName: String?): List<DeviceInfo> =
        deviceInfoList.filter { it.bleAddress == bleAddress && it.bleName == bleName }

    fun clear() {
        deviceInfoList.clear()
    }

    /** Whether any device of the account can connect over BLE. */
    fun hasBleDevice(): Boolean = deviceInfoList.any { it.supportBleConnect() }

    /** Fills the cache from the database off the main thread (Room refuses reads on it). */
    fun loadDevices() {
        globalScope.launch(Dispatchers.IO) { initDeviceInfoCache() }
    }

    fun updateBleOnline(sku: String, device: String, bleOnline: Int, lastTime: Long) {
        update(sku, device) {
            it.bleOnline = bleOnline
            it.bleOnlineTimestamp = lastTime
        }
        notifyBleOnlineChanged()
    }

    fun updateBleOnline(sku: String, device: String, bleOnline: Int, lastTime: Long, switchState: Int) {
        update(sku, device) {
            it.bleOnline = bleOnline
            it.bleOnlineTimestamp = lastTime
            it.switchState = switchState
        }
        notifyBleOnlineChanged()
    }

    fun updateBleOnlineAndBrightness(sku: String, device: String, bleOnline: Int, lastTime: Long, switchState: Int, brightness: Int) {
        update(sku, device) {
            it.bleOnline = bleOnline
            it.bleOnlineTimestamp = lastTime
            it.switchState = switchState
            it.brightness = brightness
        }
        notifyBleOnlineChanged()
    }

    fun updateIotOnline(sku: String, device: String, iotOnline: Int, lastTime: Long, switchState: Int) {
        update(sku, device) {
            it.iotOnline = iotOnline
            it.iotOnlineTimestamp = lastTime
            it.switchState = switchState
        }
        notifyIotOnlineChanged()
    }

    fun updateIotOnlineAndBrightness(sku: String, device: String, iotOnline: Int, lastTime: Long, switchState: Int, brightness: Int) {
        update(sku, device) {
            it.iotOnline = iotOnline
            it.iotOnlineTimestamp = lastTime
            it.switchState = switchState
            it.brightness = brightness
        }
        notifyIotOnlineUpdated()
    }

    fun updateBrightness(sku: String, device: String, brightness: Int) {
        update(sku, device) { it.brightness = brightness }
        notifyBrightnessChanged()
    }

    fun updateExtInfo(sku: String, device: String, extInfo: ExtInfo) {
        update(sku, device) { it.extInfo = extInfo }
        notifyDeviceStatusChanged()
    }

    private inline fun update(sku: String, device: String, change: (DeviceInfo) -> Unit) {
        deviceInfoList.filter { it.sku == sku && it.device == device }.forEach(change)
    }
}
