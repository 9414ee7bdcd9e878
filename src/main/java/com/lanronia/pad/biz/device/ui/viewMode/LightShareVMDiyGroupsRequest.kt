/*
 * Fetches the device's DIY groups from the device server and returns the outcome as a
 * BaseResponse. When offline it returns a network-error response without calling the server, and a
 * thrown exception is mapped through ExceptionHandler. After a completed call it checks for an
 * expired token or a changed password, runs the matching handler and cancels the caller's scope.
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
import com.lanronia.pad.biz.device.bean.request.GetDiyGroupRequest
import com.lanronia.pad.biz.device.bean.response.DiyResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal suspend fun LightShareVM.requestDiyGroups(scope: CoroutineScope): BaseResponse<DiyResponse> {
    val response: BaseResponse<DiyResponse>
    try {
        if (!NetworkUtils.isConnected()) {
            GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
            return BaseResponse.networkError()
        }
        val request = GetDiyGroupRequest(
            devInfo.sku,
            devInfo.goodsType,
            device = devInfo.device
        )
        response = getDeviceServer().getDiyGroups(request)
    } catch (throwable: Throwable) {
        GovLog.debug("HttpLog") { "http request error:${throwable.message}" }
        // Catching Throwable also catches CancellationException, so a cancelled call yields an
        // error response here instead of propagating.
        return ExceptionHandler.fromThrowable(throwable).covert2Response()
    }
    // An invalid session stops the calling scope
    response.apply {
        if (isTokenExpired) {
            handlerTokenExpired()
            // Cancelling the scope does not end this function: the second check still runs and the
            // response is still returned.
            scope.cancel()
        }
        if (isPasswordChange) {
            handlerPasswordChange()
            scope.cancel()
        }
    }
    return response
}
