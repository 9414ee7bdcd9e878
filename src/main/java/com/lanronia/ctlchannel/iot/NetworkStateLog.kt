/*
 * Lazily logs the network flag captured at construction beside the proxy's connectType read at
 * invoke time.
 */
package com.lanronia.ctlchannel.iot

internal class NetworkStateLog(
    private val netConnected: Boolean,
    private val proxy: IotClientProxy
) : () -> String {
    override fun invoke(): String {
        return " ------开始iot连接 网络状态 = $netConnected 连接状态${proxy.connectType}"
    }
}
