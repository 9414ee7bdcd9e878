/*
 * Fetches the device list on the IO dispatcher and returns it as a BaseResponse, turning offline
 * and exception cases into error responses. Only a response from the server goes through the
 * session checks. Those checks run the token-expired or password-change handler and cancel the
 * withContext scope, not a scope passed in by the caller.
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
import com.lanronia.pad.common.db.table.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

suspend fun requestDevices(): BaseResponse<List<DeviceInfo>> = withContext(Dispatchers.IO) {
    try {
        // Offline and failing calls leave through return@withContext, so neither error response
        // triggers the session handlers.
        if (!NetworkUtils.isConnected()) {
            GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
            return@withContext BaseResponse.networkError()
        }
        homeApiService.getDeviceList()
    } catch (e: Throwable) {
        GovLog.debug("HttpLog") { "http request error:${e.message}" }
        return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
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
