/*
 * Lazily builds the connect-start log line, reading the proxy's connectType only when invoked,
 * beside the two flags captured at construction.
 */
package com.lanronia.ctlchannel.iot

internal class ConnectStartLog(
    private val proxy: IotClientProxy,
    private val connected: Boolean,
    private val hadMessages: Boolean
) : () -> String {
    override fun invoke(): String {
        return "iot开始连接 mMqttConnectType: ${proxy.connectType}" +
                " ;  connected = $connected ; hadMessages = $hadMessages"
    }
}
