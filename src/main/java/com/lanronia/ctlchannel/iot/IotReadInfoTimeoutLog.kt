/*
 * Builds a read-device-info timeout log message quoting the configured status timeout in ms.
 */
package com.lanronia.ctlchannel.iot

internal class IotReadInfoTimeoutLog(private val proxy: IotClientProxy) : () -> String {
    override fun invoke() = "iot读设备信息超时 ${proxy.iotSettings.statusTimeout} ms!"
}
