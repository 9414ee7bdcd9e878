package com.lanronia.pad.common.manager

import com.lanronia.ctlchannel.utils.globalScope
import com.lanronia.pad.common.db.GovDatabaseManager
import com.lanronia.pad.common.db.table.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Writes to the database before touching the in-memory cache.
 */
fun DeviceManager.saveDeviceInfoInCache(deviceInfo: DeviceInfo) {
    GovDatabaseManager.saveDeviceInfo(deviceInfo)

    // An empty cache just takes the entry. Otherwise entries with the same device are
    // replaced, and an unmatched device is appended to the cache.
    if (deviceInfoList.isEmpty()) {
        deviceInfoList.add(deviceInfo)
    } else {
        var found = false
        deviceInfoList.forEachIndexed { index, info ->
            if (info.device == deviceInfo.device) {
                deviceInfoList[index] = deviceInfo
                found = true
            }
        }
        if (!found) {
            deviceInfoList.add(deviceInfo)
        }
    }
    // Observers get only the saved entry, on the main thread.
    globalScope.launch(Dispatchers.Main) {
        deviceInfoObservers.forEach {
            it.onDeviceInfoChanged(deviceInfo)
        }
    }
}
