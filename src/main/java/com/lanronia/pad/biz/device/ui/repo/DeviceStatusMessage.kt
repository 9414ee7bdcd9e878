/*
 * Builds a device-status refresh log line, converting the status to JSON only when the function
 * runs.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.script.bean.DeviceStatus

internal class DeviceStatusMessage(private val status: DeviceStatus) : () -> String {
    override fun invoke(): String {
        return "设备状态刷新：${status.toJson()}"
    }
}
