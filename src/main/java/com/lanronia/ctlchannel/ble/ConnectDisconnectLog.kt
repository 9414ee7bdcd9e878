package com.lanronia.ctlchannel.ble

/**
 * Builds the disconnect log line from the reconnecting flag, the connecting flag and the
 * Bluetooth-on state, the three values that decide whether a reconnect follows.
 */
internal class ConnectDisconnectLog(private val proxy: BleClientProxy) : () -> String {
    override fun invoke(): String {
        return "---------call 连接断开---------${proxy.isReconnecting.get()}  ${proxy.isConnecting.get()}  ${checkBlueToothOpen()}"
    }
}
