/*
 * WebViewClient for the js package folder that logs resource loads and finished pages, and keeps
 * every navigation inside the same WebView by loading the requested url itself.
 */
package com.lanronia.script

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.lanronia.pad.base.core.logger.GovLog

/**
 * 加载 js 包目录所用的 WebViewClient，记录加载日志，普通链接在当前 WebView 中打开
 */
internal class FolderWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        val url = request.url.toString()
        GovLog.error(ProtocolManager.TAG) { "shouldOverrideUrlLoading() - normal url = $url" }
        view.loadUrl(url)
        // Returning true tells the WebView the navigation is already handled, so the url loaded
        // above is the only load.
        return true
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        // No request is replaced, and the superclass's default response is passed through.
        return super.shouldInterceptRequest(view, request)
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        GovLog.warn(ProtocolManager.TAG) { "onLoadResource url = $url" }
    }
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        GovLog.error(ProtocolManager.TAG) { "onPageFinished url = $url" }
    }
}
