/*
 * Collects the repository's modeId flow, logging each value and passing it to
 * checkEnable4AbnormalState.
 */
package com.lanronia.pad.biz.device.ui.component

import com.lanronia.pad.base.core.logger.GovLog

suspend fun HomeAppliancesComponent.observeAbnormalState() {
    skuSharedVM.repo.modeId.collect {
        GovLog.verbose(tag) { "监听到异常信息-->$it " }
        checkEnable4AbnormalState(it)
    }
}
