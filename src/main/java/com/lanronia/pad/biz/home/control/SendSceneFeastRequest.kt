/*
 * Sends a scene control request through the home API and turns the outcome into a response. It
 * returns a network-error response when offline, the API's own response otherwise, or a response
 * converted from any thrown exception.
 */
package com.lanronia.pad.biz.home.control

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.biz.home.bean.ScenesFeastControlRequest
import com.lanronia.pad.base.res.R
import kotlinx.coroutines.cancel
import kotlin.coroutines.coroutineContext

suspend fun sendSceneFeastRequest(request: ScenesFeastControlRequest) =
    try {
        if (!NetworkUtils.isConnected()) {
            GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
            BaseResponse.networkError()
        } else {
            val api = OneClickSendMgr.getHomeApi()
            api.sendIotControl(request).apply {
                // After token-expiry or password-change handling, the caller's job is cancelled.
                // cancel does not throw, so the response is still returned, and the caller stops
                // at its next cancellable suspension point.
                if (isTokenExpired) {
                    handlerTokenExpired()
                    coroutineContext.cancel()
                }
                if (isPasswordChange) {
                    handlerPasswordChange()
                    coroutineContext.cancel()
                }
            }
        }
    } catch (e: Throwable) {
        // Catching Throwable also catches cancellation, which turns it into a converted response
        // instead of letting it propagate.
        GovLog.debug("HttpLog") { "http request error:${e.message}" }
        ExceptionHandler.fromThrowable(e).covert2Response()
    }
