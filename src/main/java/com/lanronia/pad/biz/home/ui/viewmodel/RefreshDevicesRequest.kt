/*
 * Fetches the device list as DeviceInfo rows from the home API on the IO dispatcher. When offline
 * it logs a message and returns a network-error response. Any Throwable from the request is logged
 * and mapped through ExceptionHandler; otherwise the flagged expired-token or password-change
 * handler runs before the response is returned.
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

internal suspend fun requestDevices(): BaseResponse<List<DeviceInfo>> {
    return withContext(Dispatchers.IO) {
        val response = try {
            if (!NetworkUtils.isConnected()) {
                GovLog.log("HttpLog") {
                    StringUtils.getString(R.string.net_error_retry)
                }
                return@withContext BaseResponse.networkError()
            }
            homeApiService.getDeviceList()
        } catch (e: Throwable) {
            GovLog.log("HttpLog") {
                "http request error:${e.message}"
            }
            // Because the catch takes Throwable, errors as well as exceptions end up as a response
            // instead of propagating.
            return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
        }
        // The two flags are tested independently, so a response carrying both runs both handlers
        // in this order.
        if (response.isTokenExpired) {
            handlerTokenExpired()
            cancel()
        }
        if (response.isPasswordChange) {
            handlerPasswordChange()
            cancel()
        }
        return@withContext response
    }
}
