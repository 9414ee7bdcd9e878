package com.lanronia.pad.biz.device.ui.component

import com.lanronia.pad.biz.device.ui.repo.HomeAppliancesRepository

/**
 * Suspends until the bindDevice flow completes, updating the bind state on every emission.
 */
suspend fun HomeAppliancesComponent.observeBindDevice() {
    viewModel.getRepository<HomeAppliancesRepository>()
        .bindDevice
        .collect {
            updateModeBindState(it)
        }
}
