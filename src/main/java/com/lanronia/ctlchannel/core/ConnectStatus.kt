/*
 * Defines the connection states and merges two channel states into one. The merged result goes to
 * an optional callback and an optional shared flow.
 */
package com.lanronia.ctlchannel.core

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Connection state of one channel (BLE or IoT) or of both merged (mergStatusCall).
 */
enum class ConnectStatus { CONNECT_INIT, CONNECT_ING, CONNECT_SUC, CONNECT_FAILED }

fun mergStatusCall(
    function: ((ConnectStatus) -> Unit)?,
    primary: ConnectStatus,
    secondary: ConnectStatus? = ConnectStatus.CONNECT_INIT,
    flow: MutableSharedFlow<ConnectStatus>?,
) {

    // Precedence is CONNECT_SUC, then CONNECT_ING, then INIT only when both are INIT, otherwise
    // FAILED. For example, FAILED with ING gives ING. INIT with null secondary gives FAILED.
    val status = if (primary == ConnectStatus.CONNECT_SUC ||
        secondary == ConnectStatus.CONNECT_SUC
    ) {
        ConnectStatus.CONNECT_SUC

    } else if (primary == ConnectStatus.CONNECT_ING
        || secondary == ConnectStatus.CONNECT_ING
    ) {
        ConnectStatus.CONNECT_ING

    } else if (primary == ConnectStatus.CONNECT_INIT && secondary == ConnectStatus.CONNECT_INIT) {
        ConnectStatus.CONNECT_INIT

    } else {
        ConnectStatus.CONNECT_FAILED
    }
    function?.invoke(status)
    flow?.tryEmit(status)
}
