/*
 * Reconciles a new device list with the stored one, matching records by device plus sku. Stored
 * records missing from the new list are deleted, and new entries with a stored match go through
 * copyData. The new list is then saved, copied into the in-memory cache and announced to observers
 * on the Main dispatcher.
 */
package com.lanronia.pad.common.manager

import com.lanronia.ctlchannel.utils.globalScope
import com.lanronia.pad.base.utils.utils.ListUtils
import com.lanronia.pad.common.db.GovDatabaseManager
import com.lanronia.pad.common.db.table.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun DeviceManager.saveDeviceInfoListInCache(deviceInfoList: MutableList<DeviceInfo>){
    // An empty input wipes both storage and cache, then execution still continues below.
    if (ListUtils.isEmpty(deviceInfoList)) {
        GovDatabaseManager.clear()
        this.deviceInfoList.clear()
    }

    val cacheDeviceInfoList = getAllDbDeviceInfo()

    //首次添加设备（缓存中未存储过设备信息）
    if (cacheDeviceInfoList.isEmpty()) {
        GovDatabaseManager.saveDeviceInfoList(deviceInfoList)

        this.deviceInfoList.clear()
        this.deviceInfoList.addAll(deviceInfoList)

        globalScope.launch(Dispatchers.Main) {
            deviceInfoObservers.forEach {
                it.onDeviceInfoListChanged(this@saveDeviceInfoListInCache.deviceInfoList)
            }
        }
        return
    }

    //删除缓存中有而新列表中没有的设备
    val deleteDevices = mutableListOf<DeviceInfo>()
    // Example: stored (A,x),(B,y) against new (A,x) deletes (B,y); the same device under another
    // sku also counts as missing.
    cacheDeviceInfoList.forEach { cacheDeviceInfo ->
        var isContain = false
        for (deviceInfo in deviceInfoList) {
            if ((deviceInfo.device == cacheDeviceInfo.device)
                && (deviceInfo.sku == cacheDeviceInfo.sku)
            ) {
                isContain = true
                break
            }
        }
        if (!isContain) {
            deleteDevices.add(cacheDeviceInfo)
        }
    }
    GovDatabaseManager.deleteDeviceInfo(deleteDevices)

    //复制缓存中同一设备的数据
    for (deviceInfo in deviceInfoList) {
        // New entries without a stored match skip copyData through the continue.
        val cacheDeviceInfoResult = cacheDeviceInfoList.find { cacheDeviceInfo ->
            cacheDeviceInfo.device == deviceInfo.device && cacheDeviceInfo.sku == deviceInfo.sku
        } ?: continue
        deviceInfo.copyData(cacheDeviceInfoResult)
    }
    //保存设备信息
    GovDatabaseManager.saveDeviceInfoList(deviceInfoList)

    // The caller's list elements themselves, not copies, become the cache contents.
    this.deviceInfoList.clear()
    this.deviceInfoList.addAll(deviceInfoList)

    globalScope.launch(Dispatchers.Main) {
        deviceInfoObservers.forEach {
            it.onDeviceInfoListChanged(this@saveDeviceInfoListInCache.deviceInfoList)
        }
    }

}
