/*
 * Requests the command data from the home API on the IO dispatcher. An offline device gets a
 * network-error response and no call is made, and a thrown error is mapped to a response. A
 * response from the API is checked for an expired token or a changed password before it is
 * returned.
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
import com.lanronia.pad.biz.home.bean.EditCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

internal suspend fun requestCommands(): BaseResponse<EditCommand>{
    return withContext(Dispatchers.IO) {
        val response = try {
            if (!NetworkUtils.isConnected()) {
                GovLog.log("HttpLog") {
                    StringUtils.getString(R.string.net_error_retry)
                }
                // This early return skips the token and password checks, which apply only to a
                // response from the API.
                return@withContext BaseResponse.networkError()
            }
            homeApiService.getCommandList()
        } catch (e: Throwable) {
            GovLog.log("HttpLog") {
                "http request error:${e.message}"
            }
            return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
        }
        if (response.isTokenExpired) {
            handlerTokenExpired()
            cancel()
        }
        if (response.isPasswordChange) {
            handlerPasswordChange()
            // As with the token check, cancel() does not throw here, so execution still reaches
            // the return line below.
            cancel()
        }
        return@withContext response
    }
}
