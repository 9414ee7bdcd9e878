/*
 * Sends a delete-views request and turns each outcome into a BaseResponse. With no connection it
 * returns a network-error response. A thrown error is converted by ExceptionHandler. A server
 * reply is checked for token expiry and password change before it is returned.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.blankj.utilcode.util.NetworkUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.biz.home.api.homeApiService
import com.lanronia.pad.biz.home.bean.DeleteViewIdRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

suspend fun CoroutineScope.requestDeleteView(
    model: MainViewModel,
    params: DeleteViewIdRequest
): BaseResponse<Any> {
    val response = try {
        // The connectivity check sits inside the try, so a throw from it is converted like a
        // request error.
        if (!NetworkUtils.isConnected()) {
            GovLog.debug("HttpLog", NetErrorRetryMessage)
            return BaseResponse.networkError()
        }
        GovLog.debug(model.TAG, RequestDeleteLog)
        homeApiService.removeView(params)
    } catch (e: Throwable) {
        GovLog.debug("HttpLog", HttpRequestErrorLog(e))
        // Both early returns skip the token and password checks below, so those handlers run only
        // on a real server reply.
        return ExceptionHandler.fromThrowable(e).covert2Response()
    }
    if (response.isTokenExpired) {
        handlerTokenExpired()
        // cancel() cancels the receiver scope without throwing here, so the response is still
        // returned. The caller's next suspension then fails with cancellation. A reply flagged
        // both ways runs both handlers.
        cancel()
    }
    if (response.isPasswordChange) {
        handlerPasswordChange()
        cancel()
    }
    return response
}
