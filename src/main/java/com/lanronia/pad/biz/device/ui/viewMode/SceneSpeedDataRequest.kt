/*
 * Fetches scene-related details for the view model's device from the device server and reports
 * most failures as a BaseResponse instead of throwing. When offline, it returns a network-error
 * response without calling the server. A request error is logged and converted through
 * ExceptionHandler. A successful response flagged for an expired token or a changed password runs
 * the matching handler and cancels the calling scope before the response is returned.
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
import com.lanronia.pad.biz.device.bean.response.SceneRelateResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

suspend fun CoroutineScope.requestSceneSpeedData(vm: LightShareVM): BaseResponse<SceneRelateResponse> {
    val response = try {
        if (!NetworkUtils.isConnected()) {
            GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
            // This return leaves the whole function, not just the try expression, so response is
            // only ever assigned a real server result.
            return BaseResponse.networkError()
        }
        getDeviceServer().getSceneRelateDetails(vm.devInfo.sku, vm.devInfo.device)
    } catch (e: Throwable) {
        GovLog.debug("HttpLog"){ "http request error:${e.message}" }
        // Catching Throwable means any request failure becomes an error response, so callers
        // branch on the response instead of catching.
        return ExceptionHandler.fromThrowable(e).covert2Response()
    }
    // Session checks run outside the try so their failures are not turned into an error response
    response.apply {
        if (isTokenExpired) {
            handlerTokenExpired()
            // cancel does not throw, so execution continues and the response is still returned;
            // the caller's scope fails at its next suspension point.
            cancel()
        }
        if (isPasswordChange) {
            handlerPasswordChange()
            // Both checks are independent, so a response flagged both ways runs both handlers, and
            // the second cancel has no further effect.
            cancel()
        }
        return this
    }
}
