/*
 * Refreshes the data UI with each non-null heartInfo emission; null values are skipped.
 */
package com.lanronia.pad.biz.device.ui.component


suspend fun HomeAppliancesComponent.observeHeartInfo() {
    skuSharedVM.repo.heartInfo.collect {
        it?.let { it1 -> refreshDataUI(it1) }
    }
}
