/*
 * Starts the SKU protocol request through SkuDownloadManager with a null first argument and a
 * listener whose callbacks are empty, so its outcome is not observed here.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.lanronia.script.SkuDownloadManager
import com.lanronia.script.behavior.ISkuDownloadManager

internal suspend fun runRequestSkuProtocol() {
    SkuDownloadManager.requestSkuProtocol(null, object :
        ISkuDownloadManager.SkuDownloadListener {
        override fun onError(errCode: Int) {
        }

        override fun onStart() {
        }

        override fun onSuccess() {
        }
    })
}
