/*
 * Builds a BLE-encoded read command named humCalibration for the view model's device and sends it
 * through the client manager. The reply is decoded as HumCalibration, tagged with the device id
 * and returned as a Result.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.script.bean.CmdBuilder
import com.lanronia.script.bean.HumCalibration
import com.lanronia.script.sendRequest

internal suspend fun readHumCalibrationValue(vm: HomeAppliancesVM): Result<HumCalibration> {
    val cmd = CmdBuilder<Any>(vm.devInfo.sku, vm.devInfo.buildDevObj(), "humCalibration")
        .setReadEncodeBle()
        .build()
    val value = cmd.sendRequest(
        vm.clientUnionMgr, targetType = HumCalibration::class.java, tag = vm.devInfo.device
    )
    return value
}
