/*
 * Sends a scene speed request to the device server and returns a BaseResponse instead of throwing,
 * except on cancellation. With no network it returns a network-error response without calling the
 * server. A token-expired or password-change response runs its handler and cancels the calling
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
import com.lanronia.pad.biz.device.bean.request.SceneSpeedRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

suspend inline fun CoroutineScope.requestSaveScenesSpeed(
    request: SceneSpeedRequest
): BaseResponse<Any> {
    try {
        if (!NetworkUtils.isConnected()) {
            GovLog.debug("HttpLog"){ StringUtils.getString(R.string.net_error_retry) }
            return BaseResponse.networkError()
        }
        val server = getDeviceServer()
        val response = server.setSceneSpeed(request)
        if (response.isTokenExpired) {
            handlerTokenExpired()
            // cancel() only marks the scope as cancelled, so execution continues and the response
            // is still returned.
            cancel()
        }
        if (response.isPasswordChange){
            handlerPasswordChange()
            cancel()
        }
        return response
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Every other Throwable is converted to an error response.
        GovLog.debug("HttpLog"){"http request error:" + e.message}
        return ExceptionHandler.fromThrowable(e).covert2Response()
    }
}
