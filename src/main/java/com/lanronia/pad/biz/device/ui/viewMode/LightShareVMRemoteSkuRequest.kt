/*
 * Fetches the sku configuration for the current device from the device server and returns the
 * outcome as a BaseResponse. When offline it returns a network-error response without calling the
 * server, and a thrown exception is converted by ExceptionHandler. A completed response is checked
 * for an expired token or a changed password, which run their handlers and cancel the caller's
 * scope.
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
import com.lanronia.pad.common.bean.respone.SkuConfigResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal suspend fun LightShareVM.requestRemoteSkuConfig(scope: CoroutineScope): BaseResponse<SkuConfigResponse> {
    val response: BaseResponse<SkuConfigResponse>
    try {
        if (!NetworkUtils.isConnected()) {
            GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
            return BaseResponse.networkError()
        }
        response = getDeviceServer().getSkuConfig(devInfo.sku, devInfo.device, devInfo.goodsType, 0)
    } catch (throwable: Throwable) {
        GovLog.debug("HttpLog") { "http request error:${throwable.message}" }
        // Because Throwable is caught, a cancellation during the call also becomes an error
        // response.
        return ExceptionHandler.fromThrowable(throwable).covert2Response()
    }
    // An invalid session stops the calling scope
    response.apply {
        if (isTokenExpired) {
            handlerTokenExpired()
            // The scope is cancelled, but this function still returns the response to its caller.
            scope.cancel()
        }
        if (isPasswordChange) {
            handlerPasswordChange()
            scope.cancel()
        }
    }
    return response
}
