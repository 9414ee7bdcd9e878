/*
 * Fetches edit tips through homeApiService and hands back a BaseResponse on each path shown rather
 * than throwing: when offline it returns networkError, a thrown error is converted by
 * ExceptionHandler, and otherwise the server response comes back as received. Token-expired and
 * password-change responses first run their global handlers and cancel the receiver scope.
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
import com.lanronia.pad.biz.home.bean.EditTips
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

// 请求编辑提示信息
internal suspend fun CoroutineScope.requestEditTipsHttp(): BaseResponse<EditTips> {
    val rsp: BaseResponse<EditTips>
    try {
        if (!NetworkUtils.isConnected()) {
            GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
            return BaseResponse.networkError()
        }
        rsp = homeApiService.getEditTips()

    } catch (e: Throwable) {
        GovLog.debug("HttpLog") { "http request error:${e.message}" }
        return ExceptionHandler.fromThrowable(e).covert2Response()
    }
    if (rsp.isTokenExpired) {
        handlerTokenExpired()
        // cancel() only marks the scope as cancelled and does not throw, so rsp is still returned,
        // while later cancellable suspensions in this scope fail with CancellationException.
        cancel()
    }
    // This check is independent of the one above, so a response carrying both flags runs both
    // handlers.
    if (rsp.isPasswordChange) {
        handlerPasswordChange()
        cancel()
    }
    return rsp
}
