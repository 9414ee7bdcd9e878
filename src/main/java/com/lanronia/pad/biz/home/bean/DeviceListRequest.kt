/*
 * Request asking for the device list of the column with this id.
 */
package com.lanronia.pad.biz.home.bean

data class DeviceListRequest(val columnId: Int)
