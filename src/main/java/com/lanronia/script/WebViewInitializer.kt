/*
 * Creates the shared WebView on the application context and applies ProtocolManager's web settings
 * to it.
 */
package com.lanronia.script

import android.webkit.WebView

import com.blankj.utilcode.util.Utils

/**
 * mWebView 的懒加载初始化：创建并配置 WebView
 */
internal object WebViewInitializer : () -> WebView {
    override fun invoke(): WebView {
        return WebView(Utils.getApp()).apply {
            // 使用 ProtocolManager 中的配置方法
            ProtocolManager.initWebSettings(this)
        }
    }
}
