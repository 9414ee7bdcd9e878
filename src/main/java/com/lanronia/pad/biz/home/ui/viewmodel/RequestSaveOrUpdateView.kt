/*
 * Sends a save-or-update request for a device view and maps every outcome to a BaseResponse.
 * Offline yields a network-error response. Throwables go through ExceptionHandler. Server replies
 * pass the token and password checks before being returned. It logs with the Save-prefixed
 * objects.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.blankj.utilcode.util.NetworkUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.biz.home.api.homeApiService
import com.lanronia.pad.biz.home.bean.DeviceViewRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

suspend fun CoroutineScope.requestSaveOrUpdateView(
    params: DeviceViewRequest
): BaseResponse<Any> {
    val response = try {
        // Checked inside the try, so a failure of the check itself also ends in ExceptionHandler.
        if (!NetworkUtils.isConnected()) {
            GovLog.debug("HttpLog", SaveNetErrorRetryMessage)
            return BaseResponse.networkError()
        }
        homeApiService.saveOrUpdateView(params)
    } catch (e: Throwable) {
        GovLog.debug("HttpLog", SaveHttpRequestErrorLog(e))
        return ExceptionHandler.fromThrowable(e).covert2Response()
    }
    // Reached only on a server reply. The early returns above bypass these checks.
    if (response.isTokenExpired) {
        handlerTokenExpired()
        // The scope is cancelled but execution continues, so the response is still returned;
        // cancellation surfaces at the caller's next suspension.
        cancel()
    }
    if (response.isPasswordChange) {
        handlerPasswordChange()
        cancel()
    }
    return response
}
