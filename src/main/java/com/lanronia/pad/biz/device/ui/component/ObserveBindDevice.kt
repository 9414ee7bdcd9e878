/*
 * Passes every bindDevice value from the shared repository to updateModeBindState.
 */
package com.lanronia.pad.biz.device.ui.component


suspend fun HomeAppliancesComponent.observeBindDevice() {
    // collect suspends until the flow completes, so the caller's coroutine is held here.
    skuSharedVM.repo
        .bindDevice
        .collect {
            updateModeBindState(it)
        }
}
