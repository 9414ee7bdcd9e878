/*
 * Collects software version updates and, when the view model is not loading, writes each non-empty
 * value into the repository's device info. It then pushes that same object to the device info
 * flow.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class SoftVersionCollector(private val viewModel: BaseSkuSharedViewModel<*, *>) :
    FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        handleSoftVersion(value)
    }

    private fun handleSoftVersion(value: String?) {
        // Null or empty values, and any value that arrives while loading, are ignored. The shared
        // mDevInfo object is changed in place rather than replaced.
        if (!viewModel.isLoading() && !value.isNullOrEmpty()) {
            viewModel.repo.mDevInfo.versionSoft = value
            viewModel.repo.deviceInfoFlow
                .tryEmit(viewModel.repo.mDevInfo)
        }
    }
}
