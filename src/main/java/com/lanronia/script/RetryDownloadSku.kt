/*
 * Re-requests the sku protocol for a folder name and reports the outcome through a cancellable
 * continuation, true when the download succeeds and false for any error code.
 */
package com.lanronia.script

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.script.behavior.ISkuDownloadManager

import kotlinx.coroutines.CancellableContinuation

/**
 * 按 loadFolderName 重新下载 sku 协议，结果通过 cancellation 恢复（成功 true，失败 false）
 */
internal suspend fun retryDownloadSku(
    loadFolderName: String,
    cancellation: CancellableContinuation<Boolean>
) {
    SkuDownloadManager.requestSkuProtocol(loadFolderName, object :
        ISkuDownloadManager.SkuDownloadListener {

        override fun onStart() {
            GovLog.debug(ProtocolManager.TAG) { "下载指定sku 协议---开始" }
        }

        override fun onError(errorCode: Int) {
            GovLog.debug(ProtocolManager.TAG) { "下载指定sku 协议---失败 $errorCode" }
            try {
                // A second resume of the same continuation throws, so the catch keeps a late
                // callback from escaping the listener.
                cancellation.resumeWith(Result.success(false))
            } catch (e: Exception) {
            }
        }

        override fun onSuccess() {
            GovLog.debug(ProtocolManager.TAG) { "下载指定sku 协议---完成" }
            try {
                // Success resolves to true, and the same catch applies.
                cancellation.resumeWith(Result.success(true))
            } catch (e: Exception) {
            }
        }
    })
}
