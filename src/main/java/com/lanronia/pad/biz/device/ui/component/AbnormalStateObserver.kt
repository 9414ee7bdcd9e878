package com.lanronia.pad.biz.device.ui.component

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.biz.device.ui.repo.HomeAppliancesRepository

/**
 * Suspends for as long as the mode-id flow emits, passing each value to checkAbnormalState.
 */
suspend fun HomeAppliancesComponent.observeAbnormalState() {
    (viewModel.getRepository() as HomeAppliancesRepository).getModeId().collect {
        GovLog.verbose(tag) { "监听到异常信息-->$it " }
        checkAbnormalState(it)
    }
}
