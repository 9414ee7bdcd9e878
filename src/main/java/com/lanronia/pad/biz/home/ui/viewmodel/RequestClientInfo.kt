/*
 * Uploads client info and folds offline, thrown and server results into one BaseResponse, so the
 * caller handles a single type of outcome; expired-token and password-change replies also cancel
 * the scope.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.blankj.utilcode.util.NetworkUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.biz.home.api.homeApiService
import com.lanronia.pad.biz.home.bean.ClientInfoRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * 发送请求
 */
internal suspend fun CoroutineScope.requestClientInfo(request: ClientInfoRequest): BaseResponse<Any> {
    val response = try {
        if (!NetworkUtils.isConnected()) {
            GovLog.d("HttpLog", CheckClientInfoNetErrorMessage)
            return BaseResponse.networkError()
        }
        homeApiService.uploadClientInfo(request)
    } catch (e: Throwable) {
        GovLog.d("HttpLog", CheckClientInfoRequestErrorLog(e))
        // Catching Throwable also turns a cancellation during the upload into a response.
        return ExceptionHandler.fromThrowable(e).covert2Response()
    }
    if (response.isTokenExpired) {
        handlerTokenExpired()
        // This only marks the scope cancelled; execution continues and the response is still
        // returned.
        cancel()
    }
    if (response.isPasswordChange) {
        handlerPasswordChange()
        cancel()
    }
    return response
}
