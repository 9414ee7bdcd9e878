/*
 * Builds a log line from the sku and the extInfo device status. It prints null for the status when
 * extInfo is absent.
 */
package com.lanronia.pad.biz.home.widget

import com.lanronia.pad.common.db.table.DeviceInfo

internal class DeviceStatusKeyMessage(private val deviceInfo: DeviceInfo): () -> String {
    override fun invoke(): String {
        return "sku=${deviceInfo.sku},${deviceInfo.extInfo?.deviceStatus}"
    }
}
