/*
 * Returns the device list response from requestDeviceList unchanged.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.common.db.table.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 请求设备列表接口 */
internal suspend fun requestDevices(): BaseResponse<List<DeviceInfo>> {
    // requestDeviceList already switches to IO itself, so this outer switch changes nothing.
    return withContext(Dispatchers.IO) { requestDeviceList() }
}
