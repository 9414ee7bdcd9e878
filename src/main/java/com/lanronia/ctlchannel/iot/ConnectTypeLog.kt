/*
 * Lazily logs the proxy's connectType as it is when invoked, not when constructed.
 */
package com.lanronia.ctlchannel.iot

internal class ConnectTypeLog(private val proxy: IotClientProxy) : () -> String {
    override fun invoke(): String {
        return "iot读info完成，当前状态：${proxy.connectType}"
    }
}
