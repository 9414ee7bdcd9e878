/*
 * Builds a log message from a throwable's text; a null message shows as "null".
 */
package com.lanronia.pad.biz.home.ui.viewmodel

internal class HttpRequestErrorMessage(private val e: Throwable) : () -> String {
    override fun invoke(): String {
        return "http request error:${e.message}"
    }
}
