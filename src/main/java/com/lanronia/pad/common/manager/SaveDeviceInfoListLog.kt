/*
 * Builds a log message from the list's toString, read when invoked, so later changes to the
 * mutable list show up.
 */
package com.lanronia.pad.common.manager

import com.lanronia.pad.common.db.table.DeviceInfo

class SaveDeviceInfoListLog(private val deviceInfoList: MutableList<DeviceInfo>) :
    () -> String {
    override fun invoke(): String {
        return "saveDeviceInfoList() : deviceInfoList = $deviceInfoList"
    }
}
