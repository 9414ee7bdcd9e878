/*
 * Collects parsed IoT state info and logs it together with the loading flag. When not loading, it
 * hands the state to the view model's onStateChanged.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

import com.lanronia.ctlchannel.iot.parser.StateInfo
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.toJson
import kotlinx.coroutines.flow.FlowCollector

internal class StateInfoCollector(private val viewModel: BaseSkuSharedViewModel<*, *>) :
    FlowCollector<StateInfo> {

    override suspend fun emit(value: StateInfo) {
        handleStateInfo(value)
    }

    private fun handleStateInfo(info: StateInfo) {
        GovLog.verbose("Iot") { "parserStateInfo " + viewModel.isLoading() + ":" + info.toJson() }
        // Updates that arrive while loading are logged but dropped, not queued.
        if (viewModel.isLoading()) return

        viewModel.onStateChanged(info)
    }
}
