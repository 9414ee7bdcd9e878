/*
 * Builds the IOT-end log line with the caught exception's toString appended.
 */
package com.lanronia.pad.biz.home.control

internal class SendIotFailedLog(private val e: Exception) : () -> String {
    override fun invoke(): String = "--------------IOT发送结束," + e
}
