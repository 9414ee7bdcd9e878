/*
 * Collects Bluetooth connection status updates and acts on the shared view model it holds. A
 * failed connection while Bluetooth is off cancels the model's connect jobs. A success may start
 * building the connect task chain. Every other status, failure included, is mapped to a UI status
 * and emitted for the BLE channel.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

import com.lanronia.ctlchannel.ble.checkBlueToothOpen
import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.ctlchannel.utils.isFalse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.common.skubusiness.chain.ChannelType
import com.lanronia.pad.common.skubusiness.chain.transUiStatus
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectStatusCollector(private val viewModel: BaseSkuSharedViewModel<*, *>) :
    FlowCollector<ConnectStatus> {

    override suspend fun emit(value: ConnectStatus) {
        handleConnectStatus(value)
    }

    private suspend fun handleConnectStatus(status: ConnectStatus) {
        // A failure does not return here, so the else branch below still emits its UI state after
        // any cancel.
        if (status == ConnectStatus.CONNECT_FAILED) {
            if (!checkBlueToothOpen()) {
                viewModel.cancelConnectJobs()
            }
        }
        if (status == ConnectStatus.CONNECT_SUC) {
            GovLog.error(viewModel.TAG) { "蓝牙触发连接成功事件 :" + (viewModel.chainJob?.isActive).toString() }
            // The chain is built only if the model is not cleared and no chain job is active, so
            // repeated success events don't start a second chain.
            if (!viewModel.isCleared && (viewModel.chainJob == null || viewModel.chainJob!!.isActive.isFalse())) {
                viewModel.buildConnectTaskChain()
            }
        } else {
            // Success never reaches this branch, so no UI state is emitted for a success.
            GovLog.error(viewModel.TAG) { "蓝牙连接状态改变： ${status.name}" }
            viewModel.repo.emitUiState(status.transUiStatus(), ChannelType.BLE)
        }
    }

}
