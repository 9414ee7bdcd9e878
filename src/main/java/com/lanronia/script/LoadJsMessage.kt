/*
 * Lazily builds a log line naming the url passed to loadJs.
 */
package com.lanronia.script

internal class LoadJsMessage(private val url: String) : () -> String {
    override fun invoke() = "loadJs:$url"
}
