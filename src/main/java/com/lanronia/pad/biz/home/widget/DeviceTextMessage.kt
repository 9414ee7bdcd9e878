/*
 * Produces log text from SkuConfigManager.getIceMakeState for the sku and device status, computed
 * at each call. When extInfo is missing, the status passed is null.
 */
package com.lanronia.pad.biz.home.widget

import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.manager.SkuConfigManager

internal class DeviceTextMessage(private val deviceInfo: DeviceInfo): () -> String {
    override fun invoke(): String {
        return "text=${SkuConfigManager.getIceMakeState(deviceInfo.sku, deviceInfo.extInfo?.deviceStatus)}"
    }
}
