/*
 * Produces a log text pairing the device field of the given device info with the page number the
 * card is placed on.
 */
package com.lanronia.pad.biz.home.ui.fragment

import com.lanronia.pad.common.db.table.DeviceInfo

internal class OnAddDeviceCardFullPlaceLog(
    private val deviceInfo: DeviceInfo,
    private val pagerNumber: Int
) :
    () -> String {
    override fun invoke(): String {
        return "放置卡片device=${deviceInfo.device}" + "=页面${pagerNumber}"
    }
}
