/*
 * Lazily logs the proxy's connectType as it stands when the message is built.
 */
package com.lanronia.ctlchannel.iot

internal class OnIotRefreshTypeLog(private val proxy: IotClientProxy) : () -> String {
    override fun invoke(): String {
        return "--------刷新mMqttConnectType：${proxy.connectType}"
    }
}
