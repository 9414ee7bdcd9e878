/*
 * Fetches the wallpaper list on the IO dispatcher and reports the outcome through optional
 * callbacks. Offline state and thrown errors are turned into failure responses. Token-expiry and
 * password-change responses are handed to global handlers and cancel the request.
 */
package com.lanronia.pad.common.manager

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.common.bean.respone.WallpaperListResponse
import com.lanronia.pad.common.interfaces.wallpaperServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

/**
 * 壁纸网络请求
 */
object WallpaperHelper {

    suspend fun fetchWallpaperList(
        onSuccess: ((WallpaperListResponse?) -> Unit)? = null,
        onError: ((code: Int, msg: String) -> Unit)? = null
    ) {
        val response = withContext(Dispatchers.IO) {
            val result = try {
                // Checked before calling the server, so the offline case yields a network-error
                // response without sending a request.
                if (!NetworkUtils.isConnected()) {
                    GovLog.d("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                    return@withContext BaseResponse.networkError<WallpaperListResponse>()
                }
                wallpaperServer.getWallpaperList()
            } catch (e: Throwable) {
                GovLog.d("HttpLog") { "http request error:${e.message}" }
                return@withContext ExceptionHandler.fromThrowable(e).covert2Response<WallpaperListResponse>()
            }
            // cancel() cancels the withContext coroutine, so it ends with a cancellation instead
            // of returning, and neither callback runs.
            return@withContext result.apply {
                if (isTokenExpired) {
                    handlerTokenExpired()
                    cancel()
                }
                if (isPasswordChange) {
                    handlerPasswordChange()
                    cancel()
                }
            }
        }
        // Callbacks run in the caller's context after withContext returns; a null message is
        // passed to onError as an empty string.
        if (response.isSuccess) onSuccess?.invoke(response.data)
        else onError?.invoke(response.status, response.message ?: "")
    }
}
