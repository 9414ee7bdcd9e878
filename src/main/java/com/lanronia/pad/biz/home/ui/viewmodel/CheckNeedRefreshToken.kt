/*
 * Requests a fresh token from the home API on the IO dispatcher and stores it through
 * UserInfoManager when the reply succeeds. The connectivity check, the request and the error
 * handling all run inside one withContext block, and each failure comes back as a BaseResponse
 * instead of being thrown. Token-expired and password-changed replies run their shared handlers
 * and then cancel the coroutine. Log messages are handed to GovLog as function objects, not as
 * built strings.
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
import com.lanronia.pad.biz.home.api.homeApiService
import com.lanronia.pad.common.bean.request.RefreshTokenRequest
import com.lanronia.pad.common.bean.respone.RefreshTokenBean
import com.lanronia.pad.common.manager.UserInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

/**
 * Message supplier for the offline case, read from the shared string resources.
 */
private object checkNeedRefreshTokenNetError : () -> String {
    override fun invoke(): String {
        return StringUtils.getString(R.string.net_error_retry)
    }
}

private object checkNeedRefreshTokenLog : () -> String {
    override fun invoke(): String {
        return "saveToken:"
    }
}

internal suspend fun MainViewModel.checkNeedRefreshTokenRemote(request: RefreshTokenRequest): BaseResponse<RefreshTokenBean> {
    val response = withContext(Dispatchers.IO) {
        val result: BaseResponse<RefreshTokenBean>
        try {
            // When offline, a networkError response is returned and the API is never called.
            if (!NetworkUtils.isConnected()) {
                GovLog.debug("HttpLog", checkNeedRefreshTokenNetError)
                return@withContext BaseResponse.networkError()
            }
            result = homeApiService.refreshToken(request)
        } catch (t: Throwable) {
            GovLog.debug("HttpLog", HttpRequestErrorMessage(e = t))
            // Any thrown error, cancellation included, is turned into a failed response rather
            // than rethrown.
            return@withContext ExceptionHandler.fromThrowable(t).covert2Response()
        }
        if (result.isTokenExpired) {
            handlerTokenExpired()
            // cancel() marks this block cancelled, so withContext ends with cancellation instead
            // of returning result.
            cancel()
        }
        val password = result.isPasswordChange
        // A null flag counts as false.
        if (password?:false) {
            handlerPasswordChange()
            cancel()
        }
        result
    }
    // Failed responses are returned untouched, so no token is saved.
    if (!response.isSuccess) {
        return response
    }
    // A successful reply with null data saves nothing.
    response.data?.let {
        GovLog.verbose(TAG, checkNeedRefreshTokenLog)
        UserInfoManager.saveToken(it.token, it.refreshToken, it.tokenExpireCycle)
    }
    return response
}
