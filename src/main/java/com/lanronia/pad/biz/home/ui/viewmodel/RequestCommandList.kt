/*
 * Fetches the command list on the IO dispatcher. It turns an offline device or any thrown error
 * into an error response instead of throwing it. It also runs the token-expired and
 * password-changed handlers before returning.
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

/** 请求命令列表接口 */
internal suspend fun requestCommandList(): BaseResponse<EditCommand> {
    // Both the connectivity check and the service call run on IO, so callers need not switch
    // threads themselves.
    return withContext(Dispatchers.IO) {
        val response = try {
            // 网络未连接
            if (!NetworkUtils.isConnected()) {
                GovLog.log("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                // Returns early without calling the service when there is no network.
                return@withContext BaseResponse.networkError()
            }
            // 执行请求并解析结果
            homeApiService.getCommandList()
        } catch (e: Throwable) {
            GovLog.log("HttpLog") { "http request error:${e.message}" }
            // Maps any exception from the call to a response, so failures reach the caller as
            // values.
            return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
        }
        // 拦截统一响应状态码
        if (response.isTokenExpired) {
            handlerTokenExpired()
            // Cancels this withContext scope after the handler runs, so the caller gets a
            // cancellation instead of this response.
            cancel()
        }
        if (response.isPasswordChange) {
            handlerPasswordChange()
            // If both flags are set, both handlers run before cancellation takes effect.
            cancel()
        }
        // Responses with any other status pass through unchanged.
        return@withContext response
    }
}
