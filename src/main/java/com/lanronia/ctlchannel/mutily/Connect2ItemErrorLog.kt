/*
 * Builds a log message, on demand, that reports the exception raised while connecting to a device
 * and sending commands.
 */
package com.lanronia.ctlchannel.mutily

internal class Connect2ItemErrorLog(private val e: Exception) : () -> String {
    override fun invoke(): String {
        return "连接设备并发送指令 $e"
    }
}
