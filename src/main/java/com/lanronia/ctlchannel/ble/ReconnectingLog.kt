package com.lanronia.ctlchannel.ble

/**
 * Log line for a connection already in progress, with the proxy's current reconnect count.
 */
internal class ReconnectingLog(private val proxy: BleClientProxy) : () -> String {
    override fun invoke(): String {
        return "正在连接中(reconnectCnt: ${proxy.reconnectCount})....."
    }
}
