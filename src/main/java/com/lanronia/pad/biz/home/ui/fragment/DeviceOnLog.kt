/*
 * Builds the log message for turning a device on from the list, with the clicked position and the
 * device info as JSON.
 */
package com.lanronia.pad.biz.home.ui.fragment

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.common.db.table.DeviceInfo

private class DeviceOnLog(
        private val position: Int,
        private val deviceInfo: DeviceInfo?,
) : Function0<String> {
    override fun invoke(): String {
        // The label reads onClickDeviceNo(); with deviceInfo null, the message ends "deviceInfo =
        // null".
        return "onClickDeviceNo() : position = $position, deviceInfo = ${deviceInfo?.toJson()}"
    }
}
