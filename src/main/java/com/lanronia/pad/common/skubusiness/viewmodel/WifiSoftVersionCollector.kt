/*
 * Collects Wi-Fi software version updates. When not loading, each non-empty value is written into
 * the repository's device info, and that same object is emitted on the device info flow.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class WifiSoftVersionCollector(private val viewModel: BaseSkuSharedViewModel<*, *>) :
    FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        handleWifiSoftVersion(value)
    }

    private fun handleWifiSoftVersion(value: String?) {
        // Null or empty versions are skipped, so an existing wifiSoftVersion is never cleared
        // here.
        if (!viewModel.isLoading() && !value.isNullOrEmpty()) {
            viewModel.repo.mDevInfo.wifiSoftVersion = value
            viewModel.repo.deviceInfoFlow
                .tryEmit(viewModel.repo.mDevInfo)
        }
    }
}
