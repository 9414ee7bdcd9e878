/*
 * Lazy log message stating IoT-only communication, with the device's topic appended.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

import com.lanronia.pad.common.db.table.DeviceInfo

internal class IotOnlyLog(private val deviceInfo: DeviceInfo) : () -> String {
    override fun invoke(): String {
        return "仅iot通信:${deviceInfo.topic}"
    }
}
