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

    // An empty cache just takes the entry. Otherwise only entries with the same device are
    // replaced, so an unmatched device goes to the database but not the cache.
    if (deviceInfoList.isEmpty()) {
        deviceInfoList.add(deviceInfo)
    } else {
        deviceInfoList.forEachIndexed { index, info ->
            if (info.device == deviceInfo.device) {
                deviceInfoList[index] = deviceInfo
            }
        }
    }
    // Observers get only the saved entry, on the main thread.
    globalScope.launch(Dispatchers.Main) {
        deviceInfoObservers.forEach {
            it.onDeviceInfoChanged(deviceInfo)
        }
    }
}
