/*
 * Builds the IOT timeout log line showing the timeout in milliseconds.
 */
package com.lanronia.pad.biz.home.control

internal class SendIotTimeoutLog(private val timeout: Long) : () -> String {
    override fun invoke(): String = "--------------IOT发送结束,结果获取超时 $timeout ms!"
}
