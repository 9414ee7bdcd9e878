/*
 * Holds a raw status JSON string and formats it into a log line only when invoked.
 */
package com.lanronia.ctlchannel.utils

// IoT状态解析日志
internal class IotH7172StatusLog(private val jsonStr: String) : () -> String {
    override fun invoke() = "------>解析H7172 IOT status，jsonStr=${jsonStr}"
}
