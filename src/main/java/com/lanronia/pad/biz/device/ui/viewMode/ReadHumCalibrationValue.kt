package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.script.bean.CmdBuilder
import com.lanronia.script.bean.HumCalibration
import com.lanronia.script.sendRequest

internal suspend fun readHumCalibrationValue(vm: HomeAppliancesVM): Result<HumCalibration> {
    // Builds a read command for "humCalibration", not a write, addressed to this device's sku.
    val cmd = CmdBuilder(vm.getDevInfo().sku, vm.getDevInfo().buildDevObj(), "humCalibration")
        .setReadEncodeBle()
        .build()
    // The device reply is decoded into HumCalibration and returned as a Result.
    val value = cmd.sendRequest(
        vm.getClientUnionMgr(), clazz = HumCalibration::class.java, device = vm.getDevInfo().device
    )
    return value
}
