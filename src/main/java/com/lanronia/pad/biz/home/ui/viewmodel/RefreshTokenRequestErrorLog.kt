/*
 * Lazily formats an HTTP error log line from the throwable's message, null included.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

class RefreshTokenRequestErrorLog(private val e: Throwable) : () -> String {
    override fun invoke() = "http request error:${e.message}"

}
