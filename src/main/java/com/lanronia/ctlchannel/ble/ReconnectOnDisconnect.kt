package com.lanronia.ctlchannel.ble

/**
 * Starts a reconnect and passes a fixed label that names this disconnect trigger as its source.
 */
internal suspend fun BleClientProxy.reconnectOnDisconnect() {
    reconnect("连接断开监听")
}
