/*
 * Builds a BLE-encoded read command named temCalibration for the view model's device and sends it
 * through the client manager. The reply is decoded as TemCalibration, tagged with the device id
 * and returned as a Result.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.script.bean.CmdBuilder
import com.lanronia.script.bean.TemCalibration
import com.lanronia.script.sendRequest

internal suspend fun readTemCalibrationValue(vm: HomeAppliancesVM): Result<TemCalibration> {
    val cmd = CmdBuilder<Any>(vm.devInfo.sku, vm.devInfo.buildDevObj(), "temCalibration")
        .setReadEncodeBle()
        .build()
    val value = cmd.sendRequest(
        vm.clientUnionMgr, targetType = TemCalibration::class.java, tag = vm.devInfo.device
    )
    return value
}
