/*
 * Lazily builds an HTTP error log line from a throwable's message.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

@Suppress("ClassName")
private class HttpRequestErrorMessage(private val e: Throwable) : () -> String {
    override fun invoke(): String {
        return "http request error:${e.message}"
    }
}
