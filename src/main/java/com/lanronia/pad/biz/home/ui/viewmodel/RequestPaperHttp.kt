/*
 * Follows the same request flow as the edit-tips call, but reads the paper data from getRedPrompt,
 * typed as RequestPaperRsp.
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
import com.lanronia.pad.biz.home.bean.RequestPaperRsp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

// 请求 Paper 数据
internal suspend fun CoroutineScope.requestPaperHttp(): BaseResponse<RequestPaperRsp> {
    val rsp: BaseResponse<RequestPaperRsp>
    try {
        // The connectivity check sits inside the try, so an exception from NetworkUtils also
        // becomes an error response.
        if (!NetworkUtils.isConnected()) {
            GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
            return BaseResponse.networkError()
        }
        rsp = homeApiService.getRedPrompt()

    } catch (e: Throwable) {
        GovLog.debug("HttpLog") { "http request error:${e.message}" }
        // Any Throwable, not only an I/O failure, is turned into a BaseResponse here.
        return ExceptionHandler.fromThrowable(e).covert2Response()
    }
    if (rsp.isTokenExpired) {
        handlerTokenExpired()
        // Cancelling does not end this function, so the token-expired response still reaches the
        // caller.
        cancel()
    }
    if (rsp.isPasswordChange) {
        handlerPasswordChange()
        cancel()
    }
    return rsp
}
