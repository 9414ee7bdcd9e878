/*
 * Builds an HTTP error log line from the throwable's message, which can print as null.
 */
package com.lanronia.pad.biz.home.control

internal class SendIotHttpErrorLog(private val e: Throwable) : () -> String {
    override fun invoke(): String = "http request error:${e.message}"
}
