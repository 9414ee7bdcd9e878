/*
 * Collects IoT connection status updates and forwards each one to the view model's repository as a
 * UI status, tagged with the IoT channel. Unlike the Bluetooth collector, it applies no filtering,
 * cancelling or chain building.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.pad.common.skubusiness.chain.ChannelType
import com.lanronia.pad.common.skubusiness.chain.transUiStatus
import kotlinx.coroutines.flow.FlowCollector

internal class IotConnectStatusCollector(private val viewModel: BaseSkuSharedViewModel<*, *>) :
    FlowCollector<ConnectStatus> {

    override suspend fun emit(value: ConnectStatus) {
        handleIotConnectStatus(value)
    }

    private suspend fun handleIotConnectStatus(status: ConnectStatus) {
        viewModel.repo.emitUiState(status.transUiStatus(), ChannelType.IOT)
    }
}
