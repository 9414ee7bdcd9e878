/*
 * Lazily builds a log line pairing the shared WebView title with the url.
 */
package com.lanronia.script

internal class FolderLogMessage(private val url: String) : () -> String {
    override fun invoke() = "title：${
        ProtocolManager.mWebView.title
    } loadFolderName:${url}"
}
