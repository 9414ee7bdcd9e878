/*
 * Pairs a DeviceInfo row with its GroupCmdStatus; a plain data class, not Parcelable.
 */
package com.lanronia.pad.biz.home.bean

import com.lanronia.pad.common.db.table.DeviceInfo

data class GroupCmdItem(
    val deviceInfo: DeviceInfo,
    val status: GroupCmdStatus
)
