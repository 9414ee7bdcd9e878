/*
 * Builds the feast-end log line with the caught exception appended.
 */
package com.lanronia.pad.biz.home.control

internal class SendFeastFailedLog(private val e: Exception) : () -> String {
    override fun invoke(): String = "--------------盛宴发送结束," + e
}
