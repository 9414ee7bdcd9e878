/*
 * Builds, on each call, a log message giving the size of the device list it holds.
 */
package com.lanronia.pad.common.manager

import com.lanronia.pad.common.db.table.DeviceInfo

class GetAllDbDeviceInfoLog(private val devices: List<DeviceInfo>) : () -> String {
    override fun invoke(): String {
        return "getAllDbDeviceInfo() called size=${devices.size}"
    }

}
