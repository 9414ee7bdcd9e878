/*
 * Stores the parsed SKU function lists in the repository's config holders, then emits true on
 * syncState.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.biz.device.bean.homeAppliances.AbnormalStateItem
import com.lanronia.pad.biz.device.bean.homeAppliances.DeviceStatusItem
import com.lanronia.pad.common.bean.respone.SkuFunctionConfig

internal suspend fun HomeAppliancesRepository.publishSkuConfig(
    skuDataSupports: List<SkuFunctionConfig>,
    skuModeSupports: List<SkuFunctionConfig>,
    skuExceptionSupports: List<SkuFunctionConfig>,
    skuDeviceStatusSupports: List<SkuFunctionConfig>
) {
    config.skuDataConfigLiveData.value = skuDataSupports
    config.skuModeConfigLiveData.value = skuModeSupports
    // Only the exception and device-status lists are mapped, one item per entry; the data and mode
    // lists go in as given.
    config.skuExceptionConfigLiveData.value =
        skuExceptionSupports.map { AbnormalStateItem(it) }
    config.skuDeviceStatusConfigLiveData.value =
        skuDeviceStatusSupports.map { DeviceStatusItem(it) }
    // Emitted last, after every holder has been assigned.
    syncState.emit(true)
}
