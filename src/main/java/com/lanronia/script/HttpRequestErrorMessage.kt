/*
 * Builds an HTTP error line from the throwable's message, which may print as null.
 */
package com.lanronia.script

class HttpRequestErrorMessage(
    private val e: Throwable
) : () -> String {
    override fun invoke(): String {
        return "http request error:${e.message}"
    }
}
