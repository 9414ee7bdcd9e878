/*
 * Requests the scene groups for the view model's device, keyed by sku, goods type and device, and
 * handles errors the same way as the scene-speed request. Offline returns a network-error response
 * without calling the server. A thrown error becomes a converted error response. Session-expiry
 * flags run their handlers and cancel the scope, and the response is still returned.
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
import com.lanronia.pad.biz.device.bean.response.SceneResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

suspend fun CoroutineScope.requestScenes(vm: LightShareVM): BaseResponse<SceneResponse> {
    val response = try {
        if (!NetworkUtils.isConnected()) {
            GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
            // Returning here exits the function, so the server is never called without a
            // connection.
            return BaseResponse.networkError()
        }
        getDeviceServer().getScenes(vm.devInfo.sku, vm.devInfo.goodsType,vm.devInfo.device)
    } catch (e: Throwable) {
        GovLog.debug("HttpLog"){ "http request error:${e.message}" }
        return ExceptionHandler.fromThrowable(e).covert2Response()
    }
    // Session checks run outside the try so their failures are not turned into an error response
    response.apply {
        if (isTokenExpired) {
            handlerTokenExpired()
            // The scope is cancelled, but the response is still returned to the current caller.
            cancel()
        }
        if (isPasswordChange) {
            handlerPasswordChange()
            cancel()
        }
        return this
    }
}
