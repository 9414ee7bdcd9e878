/*
 * Supplies log text for an online-state command result, pairing the device name with the boolean
 * captured at construction.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.lanronia.pad.common.db.table.DeviceInfo

internal class OnlineStateResultLog(
    private val info: DeviceInfo,
    private val read: Boolean
) : () -> String {
    override fun invoke(): String {
        return "sendOnlineStateCommand ${info.deviceName} result:${read}"
    }

}
