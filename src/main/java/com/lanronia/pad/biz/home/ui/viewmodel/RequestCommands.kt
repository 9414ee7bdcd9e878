/*
 * Loads the EditCommand list on the IO dispatcher and always wraps the outcome in a BaseResponse
 * instead of throwing. A reply flagged as token-expired or password-changed runs its handler and
 * cancels the block's job.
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

suspend fun requestCommands(): BaseResponse<EditCommand> {
    return withContext(Dispatchers.IO) {
        val response = try {
            // With no connection, return networkError at once instead of trying the call.
            if (!NetworkUtils.isConnected()) {
                GovLog.debug(tag = "HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                return@withContext BaseResponse.networkError()
            }
            homeApiService.getCommandList()
        } catch (e: Throwable) {
            GovLog.debug(tag = "HttpLog") { "http request error:${e.message}" }
            // Every exception from the call is logged and turned into an error response here.
            return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
        }
        if (response.isTokenExpired) {
            handlerTokenExpired()
            // Execution continues after cancel(), so both handlers can run if both flags are set.
            cancel()
        }
        if (response.isPasswordChange) {
            handlerPasswordChange()
            cancel()
        }
        response
    }

}
