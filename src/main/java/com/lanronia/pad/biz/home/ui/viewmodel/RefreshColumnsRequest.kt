/*
 * Loads the room list for columns from the home API on the IO dispatcher and wraps every outcome
 * in a BaseResponse. With no connection it returns a network-error response without making a
 * request. A thrown error is converted by ExceptionHandler, and a real response passes the session
 * checks before it is returned.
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
import com.lanronia.pad.biz.home.bean.RoomBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

internal suspend fun requestColumns(): BaseResponse<List<RoomBean>> {
    return withContext(Dispatchers.IO) {
        val response = try {
            // This check sits inside the try, so an error from the connectivity check itself also
            // becomes a response.
            if (!NetworkUtils.isConnected()) {
                GovLog.log("HttpLog") {
                    StringUtils.getString(R.string.net_error_retry)
                }
                return@withContext BaseResponse.networkError()
            }
            homeApiService.fetchColumnList()
        } catch (e: Throwable) {
            GovLog.log("HttpLog") {
                "http request error:${e.message}"
            }
            return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
        }
        if (response.isTokenExpired) {
            handlerTokenExpired()
            // cancel() only marks this withContext scope as cancelled and does not stop the block,
            // so the password check below still runs.
            cancel()
        }
        if (response.isPasswordChange) {
            handlerPasswordChange()
            cancel()
        }
        return@withContext response
    }
}
