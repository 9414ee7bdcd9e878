package com.lanronia.script.behavior

/**
 * Fetches the protocol packages (all, or one sku's with the common ones) and reports through a
 * listener: onStart when the request begins, then onError with an error code or onSuccess.
 */
interface ISkuDownloadManager {
    suspend fun requestAllSkuProtocol(listener: SkuDownloadListener?)

    suspend fun requestSkuProtocol(sku: String?, listener: SkuDownloadListener?)

    interface SkuDownloadListener {
        fun onStart()

        fun onError(errCode: Int)

        fun onSuccess()
    }
}
