/*
 * Sends a command preview request on the IO dispatcher and turns any non-success reply into an
 * exception for the caller. previewIotCommands returns a network-error response when offline and
 * converts thrown errors through ExceptionHandler. It also handles token-expiry and
 * password-change replies before returning, while sendIotRequest only checks isSuccess.
 */
package com.lanronia.pad.biz.home.control

import com.blankj.utilcode.util.NetworkUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.biz.home.bean.CommandPreviewRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

/**
 * OneClickSendMgr — IOT 指令请求。
 *
 * 在 IO 线程发起请求，请求失败时抛出异常。
 */
private suspend fun previewIotCommands(request: CommandPreviewRequest): BaseResponse<Any> = withContext(Dispatchers.IO) {
    val response = try {
        // When offline, the HTTP call is skipped entirely and BaseResponse.networkError() is
        // returned.
        if (!NetworkUtils.isConnected()) {
            GovLog.debug("HttpLog", SendIotNetErrorLog)
            return@withContext BaseResponse.networkError()
        }
        val api = OneClickSendMgr.getHomeApi()
        api.previewCircadianCommands(request)
    } catch (e: Throwable) {
        GovLog.debug("HttpLog", SendIotHttpErrorLog(e))
        // Thrown errors become a response object, so sendIotRequest sees them as a non-success
        // reply rather than as the throwable.
        return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
    }
    if (response.isTokenExpired) {
        handlerTokenExpired()
        // cancel() cancels the withContext scope after the handler runs, so the caller gets
        // cancellation instead of the response.
        cancel()
    }
    if (response.isPasswordChange) {
        handlerPasswordChange()
        cancel()
    }
    response
}

internal suspend fun sendIotRequest(request: CommandPreviewRequest) {
    val response = previewIotCommands(request)
    // Any non-success response becomes a plain Exception, including the offline and
    // converted-error ones, while success returns nothing.
    if (!response.isSuccess) throw Exception("请求失败-002")
}
