/*
 * Lazily formats a timeout log line with the exception's string form.
 */
package com.lanronia.ctlchannel.iot

internal class TimeoutErrorLog(private val e: Exception) : () -> String {
    override fun invoke(): String {
        return "iot连接超时 $e"
    }
}
