package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.script.bean.CmdBuilder
import com.lanronia.script.bean.TemCalibration
import com.lanronia.script.sendRequest

internal suspend fun readTemCalibrationValue(vm: HomeAppliancesVM): Result<TemCalibration> {
    // Builds a read command for "temCalibration", not a write, addressed to this device's sku.
    val cmd = CmdBuilder(vm.getDevInfo().sku, vm.getDevInfo().buildDevObj(), "temCalibration")
        .setReadEncodeBle()
        .build()
    // The device reply is decoded into TemCalibration and returned as a Result.
    val value = cmd.sendRequest(
        vm.getClientUnionMgr(), clazz = TemCalibration::class.java, device = vm.getDevInfo().device
    )
    return value
}
