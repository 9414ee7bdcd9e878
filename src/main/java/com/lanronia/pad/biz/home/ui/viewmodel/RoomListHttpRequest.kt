/*
 * Fetches the room list through homeApiService and always returns a BaseResponse, never throwing
 * to the caller. No connection yields a network-error response without calling the API. Any thrown
 * error is converted through ExceptionHandler. A response flagged as an expired token or a changed
 * password triggers the matching handler and cancels the caller's scope.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.blankj.utilcode.util.NetworkUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.biz.home.api.homeApiService
import com.lanronia.pad.biz.home.bean.RoomBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal suspend fun CoroutineScope.getRoomListResponse(): BaseResponse<List<RoomBean>> {
    val result = try {
        // The connectivity check runs first, so offline calls never reach the API.
        if (NetworkUtils.isConnected()) {
            homeApiService.fetchColumnList()
        } else {
            GovLog.debug("HttpLog", NetErrorRetryMessage)
            return BaseResponse.networkError()
        }
    } catch (e: Throwable) {
        GovLog.debug("HttpLog", HttpRequestErrorLog(e))
        // Catching Throwable means every request failure becomes an error response, not an
        // exception.
        return ExceptionHandler.fromThrowable(e).covert2Response()
    }
    return result.apply {
        if (isTokenExpired) {
            handlerTokenExpired()
            // cancel() does not throw here, so the response is still returned, while later
            // suspensions in the cancelled scope stop. When both flags are set, both handlers run.
            cancel()
        }
        if (isPasswordChange) {
            handlerPasswordChange()
            cancel()
        }
    }
}
