/*
 * Maps connection states to UI states and folds the IoT and BLE channel states into one UI status.
 */
package com.lanronia.pad.common.skubusiness.chain

import com.lanronia.ctlchannel.core.ConnectStatus

enum class ChannelType { BLE, IOT }

/**
 * Checks run in order, so success beats connecting: IoT CONNECT_FAILED with BLE CONNECT_ING gives
 * CONNECT_ING, while one PACT_FAILED beside INIT falls through to CONNECT_FAILED.
 */
fun mergeUiStatus(
    curIotUiStatus: UiStatus,
    curBleUiStatus: UiStatus
) = when {
        curIotUiStatus == UiStatus.CONNECT_PACT_FAILED && curBleUiStatus == UiStatus.CONNECT_PACT_FAILED -> UiStatus.CONNECT_PACT_FAILED

        curIotUiStatus == UiStatus.CONNECT_SUC || curBleUiStatus == UiStatus.CONNECT_SUC -> UiStatus.CONNECT_SUC

        curIotUiStatus == UiStatus.CONNECT_ING || curBleUiStatus == UiStatus.CONNECT_ING -> UiStatus.CONNECT_ING

        curIotUiStatus == UiStatus.CONNECT_INIT && curBleUiStatus == UiStatus.CONNECT_INIT -> UiStatus.CONNECT_INIT

        else -> UiStatus.CONNECT_FAILED
    }



/**
 * Maps the four ConnectStatus values one to one, so CONNECT_PACT_FAILED never comes from here.
 */
fun ConnectStatus.transUiStatus() = when (this) {
    ConnectStatus.CONNECT_INIT -> UiStatus.CONNECT_INIT

    ConnectStatus.CONNECT_ING -> UiStatus.CONNECT_ING

    ConnectStatus.CONNECT_SUC -> UiStatus.CONNECT_SUC

    ConnectStatus.CONNECT_FAILED -> UiStatus.CONNECT_FAILED
}
