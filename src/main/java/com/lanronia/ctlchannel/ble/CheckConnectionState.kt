/*
 * Reacts to the virtual client's connected flag: when it is connected and the proxy is ready, it
 * restarts the proxy and reports CONNECT_SUC; when it is disconnected, it clears the cached MTU,
 * stops the proxy, and launches a reconnect job unless a connect is already running or Bluetooth
 * is off.
 */
package com.lanronia.ctlchannel.ble

import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.pad.base.core.logger.GovLog
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

internal suspend fun BleClientProxy.checkConnectionState(client: VirtualBleClient) {
    if (client.connected.get()) {
        if (isReady.get()) {
            start()
            GovLog.v(logTag, ConnectSuccessRefreshLog)
            onStatusChange(ConnectStatus.CONNECT_SUC)
        }
    } else {
        cachedMtu = null
        stop()
        GovLog.w(logTag, ConnectDisconnectLog(this))
        if (isReconnecting.get() || isConnecting.get() || !checkBlueToothOpen()) {
            return
        }
        // The old job is cancelled and awaited before being replaced, so only one reconnect job
        // runs at a time.
        kotlin.runCatching {
            connectJob?.cancelAndJoin()
        }
        connectJob = scope.launch {
            reconnectOnDisconnect()
        }
    }
}
