/*
 * Pairs an optional device list with an optional command being edited.
 */
package com.lanronia.pad.biz.home.bean

import com.lanronia.pad.common.db.table.DeviceInfo

data class DeviceCommandBean(val deviceInfo: List<DeviceInfo>?, val editCommand: EditCommand?)
