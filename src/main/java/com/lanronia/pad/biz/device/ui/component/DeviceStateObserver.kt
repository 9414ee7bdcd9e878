package com.lanronia.pad.biz.device.ui.component


/**
 * Suspends while collecting the exception-code flow.
 */
suspend fun HomeAppliancesComponent.observeDeviceState() {
    skuSharedVM.repo.exceptionCode.collect {
        checkEnable4DeviceState(it)
    }
}
