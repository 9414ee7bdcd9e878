package com.lanronia.pad.biz.device.ui.component

import com.lanronia.pad.biz.device.ui.repo.HomeAppliancesRepository

suspend fun HomeAppliancesComponent.observeHeartInfo() {
    (viewModel.getRepository() as HomeAppliancesRepository).getHeartInfo().collect {
        // Null heart info is dropped, so refreshHeartData never receives null.
        it?.let { it1 -> refreshHeartData(it1) }
    }
}
