/*
 * Runs one sensor query for the view model's device over the IoT channel only and, on success,
 * pushes the decoded SensorInfo into the repository's event stream.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.ctlchannel.req.IReq
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.device.ui.repo.HomeAppliancesRepository
import com.lanronia.script.bean.CmdBuilder
import com.lanronia.script.bean.SensorInfo
import com.lanronia.script.sendRequest

//iot 模式下查询设备
suspend fun HomeAppliancesVM.queryIotSensorInfo() {
    GovLog.v(TAG, block = { "---------开始iot查询" })
    val request = CmdBuilder<Any>(devInfo.sku, devInfo.buildDevObj(), "sensorQuery")
        .setReadEncodeBle()
        .build()

    val result = request.sendRequest(
        clientUnionMgr,
        targetType = SensorInfo::class.java,
        tag = devInfo.device,
        sendType = IReq.SendType.ONLYIOT
    )

    val sensorInfoResult = result.getOrNull()
    // A failed request yields null from getOrNull, so nothing is emitted and no error is logged;
    // repo must be a HomeAppliancesRepository or the cast throws.
    if (sensorInfoResult != null) {
        GovLog.v(TAG, block = { "sensorInfoResult: ${sensorInfoResult.toJson()}" })
        (repo as HomeAppliancesRepository).sensorInfoEvents.emit(sensorInfoResult)
    }
}
