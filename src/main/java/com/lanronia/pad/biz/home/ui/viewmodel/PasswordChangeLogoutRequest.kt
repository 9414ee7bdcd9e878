/*
 * Calls the logout endpoint inside the caller's coroutine scope and returns a BaseResponse for
 * each outcome. Exceptions are logged and converted into a response by ExceptionHandler. Only a
 * response that comes back from the server reaches the session checks, and those checks may cancel
 * the receiver scope.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.common.interfaces.userServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

suspend fun CoroutineScope.passwordChangeLogoutRequest(): BaseResponse<Any> {
    return try {
        // When offline, it returns a network-error response without sending a request. This branch
        // and the catch branch both use a non-local return, so the also block is skipped.
        if (!NetworkUtils.isConnected()) {
            GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
            return BaseResponse.networkError()
        }
        userServer.logout()
    } catch (e: Throwable) {
        GovLog.debug("HttpLog") { "http request error:${e.message}" }
        return ExceptionHandler.fromThrowable(e).covert2Response()
    }.also {
        // An expired session or changed password stops this request scope
        if (it.isTokenExpired) {
            handlerTokenExpired()
            cancel()
        }
        if (it.isPasswordChange) {
            handlerPasswordChange()
            cancel()
        }
    }
}
