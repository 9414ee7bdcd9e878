/*
 * Holds a raw JSON string and formats it into a log line only when invoked.
 */
package com.lanronia.ctlchannel.utils

// IoT H717D状态日志
internal class IotH717DStatusLog(private val json: String) : () -> String {
    override fun invoke() = "------>解析H7172 IOT status，jsonStr=${json}"
}
