package com.lanronia.pad.biz.device.ui.component

import com.lanronia.pad.biz.device.ui.repo.HomeAppliancesRepository

/**
 * Suspends while collecting; the cast throws if the repository is not a HomeAppliancesRepository.
 */
suspend fun HomeAppliancesComponent.observeDeviceState() {
    (viewModel.getRepository() as HomeAppliancesRepository).getExceptionCode().collect {
        checkDeviceState(it)
    }
}
