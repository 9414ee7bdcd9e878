/*
 * Builds a read-device-info timeout log message that includes the exception text.
 */
package com.lanronia.ctlchannel.iot

internal class IotReadInfoTimeoutErrorLog(private val e: Exception) : () -> String {
    override fun invoke() = "iot读设备信息超时 $e"
}
