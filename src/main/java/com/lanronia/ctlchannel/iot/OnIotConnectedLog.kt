/*
 * Lazily logs the proxy's pending readInfoContinuation and connectType name as they are when
 * invoked.
 */
package com.lanronia.ctlchannel.iot

internal class OnIotConnectedLog(private val proxy: IotClientProxy) : () -> String {
    override fun invoke(): String {
        return "--------iot连接成功，lastCoroutine: ${proxy.readInfoContinuation} mMqttConnectType:${proxy.connectType.name}"
    }
}
