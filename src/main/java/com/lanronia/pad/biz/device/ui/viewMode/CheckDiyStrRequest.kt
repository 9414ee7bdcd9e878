/*
 * Fetches DIY effect strings from the device server and returns every outcome as a BaseResponse
 * instead of throwing. With no network it returns a network-error response at once. An exception
 * during the call is converted through ExceptionHandler. A response that is returned is checked
 * for an expired token and for a changed password, and each case runs its handler and then cancels
 * the calling scope.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.biz.device.api.getDeviceServer
import com.lanronia.pad.biz.device.bean.request.RequestDiyEffectStr
import com.lanronia.pad.biz.device.bean.request.ResponseDiyEffectStr

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal suspend fun CoroutineScope.checkDiyStrRequest(request: RequestDiyEffectStr): BaseResponse<ResponseDiyEffectStr> {
    val response = try {
        if (!NetworkUtils.isConnected()) {
            GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
            return BaseResponse.networkError()
        }

        getDeviceServer().getDiyEffectStrs(request)
    } catch (exception: Throwable) {
        GovLog.debug("HttpLog") { "http request error:${exception.message}" }
        return ExceptionHandler.fromThrowable(exception).covert2Response()
    }

    // cancel() does not stop this function, so the response is still returned. Both handlers can
    // run if both flags are set, and the caller sees the cancellation at its next suspension
    // point.
    if (response.isTokenExpired) {
        handlerTokenExpired()
        cancel()
    }

    if (response.isPasswordChange) {
        handlerPasswordChange()
        cancel()
    }

    return response
}
