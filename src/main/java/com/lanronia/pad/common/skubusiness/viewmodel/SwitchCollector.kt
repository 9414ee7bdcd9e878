/*
 * Collects on/off switch values and posts each one to the repository's switch state. Values that
 * arrive while the view model is loading are dropped.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class SwitchCollector(private val viewModel: BaseSkuSharedViewModel<*, *>) :
    FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        onSwitchChanged(value)
    }

    private fun onSwitchChanged(onOff: Boolean) {
        if (viewModel.isLoading()) return
        viewModel.repo.switchState().post(onOff)
    }
}
