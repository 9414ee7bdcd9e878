/*
 * Lazily reports the configured ptTimeout in milliseconds, read from the proxy's settings when
 * invoked.
 */
package com.lanronia.ctlchannel.iot

internal class TimeoutSettingsLog(private val proxy: IotClientProxy) : () -> String {
    override fun invoke(): String {
        return "iot连接超时 ${proxy.iotSettings.ptTimeout} ms!"
    }
}
