/*
 * Fetches the column list of RoomBean items on the IO dispatcher and hands back a BaseResponse on
 * every path, so no error is thrown to the caller. Token-expiry and password-change flags on a
 * reply trigger their handlers and cancel the block's job.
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

suspend fun requestColumns(): BaseResponse<List<RoomBean>> {
    return withContext(Dispatchers.IO) {
        val response = try {
            // Checked first, so an offline device gets networkError without a request being made.
            if (!NetworkUtils.isConnected()) {
                GovLog.debug(tag = "HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                return@withContext BaseResponse.networkError()
            }
            homeApiService.fetchColumnList()
        } catch (e: Throwable) {
            GovLog.debug(tag = "HttpLog") { "http request error:${e.message}" }
            // Any throwable from the API call is logged and mapped to an error response.
            return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
        }
        if (response.isTokenExpired) {
            handlerTokenExpired()
            // cancel() does not exit the block, so the password-change check below still runs.
            cancel()
        }
        if (response.isPasswordChange) {
            handlerPasswordChange()
            cancel()
        }
        response
    }
}
