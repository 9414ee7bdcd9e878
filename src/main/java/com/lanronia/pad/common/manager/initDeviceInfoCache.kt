/*
 * Reloads the shared in-memory device list from getAllDbDeviceInfo, then tells every observer on
 * the Main dispatcher. Observers get the live cache list, so later edits to it are visible to
 * them.
 */
package com.lanronia.pad.common.manager

import com.lanronia.ctlchannel.utils.globalScope
import com.lanronia.pad.common.db.table.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun DeviceManager.initDeviceInfoCache() {
    val dbDeviceInfoList: List<DeviceInfo> = getAllDbDeviceInfo()
    deviceInfoList.clear()
    deviceInfoList.addAll(dbDeviceInfoList)

    globalScope.launch(Dispatchers.Main) {
        deviceInfoObservers.forEach {
            it.onDeviceInfoListChanged(deviceInfoList)
        }
    }
}
