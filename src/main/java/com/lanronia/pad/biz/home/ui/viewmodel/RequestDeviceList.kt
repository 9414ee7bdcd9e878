/*
 * Fetches the device list the same way as the command list. It runs on IO and returns an offline
 * device or any thrown error as an error response. It also runs the token-expired and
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
import com.lanronia.pad.common.db.table.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

/** 请求设备列表接口 */
internal suspend fun requestDeviceList(): BaseResponse<List<DeviceInfo>> {
    // The connectivity check, the request and the status checks all run on the IO dispatcher.
    return withContext(Dispatchers.IO) {
        val response = try {
            // 网络未连接
            if (!NetworkUtils.isConnected()) {
                GovLog.log("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                // Offline devices get a network-error response and the service is never called.
                return@withContext BaseResponse.networkError()
            }
            // 执行请求并解析结果
            homeApiService.getDeviceList()
        } catch (e: Throwable) {
            GovLog.log("HttpLog") { "http request error:${e.message}" }
            // Any thrown error, including a parse failure, is converted into a response rather
            // than rethrown.
            return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
        }
        // 拦截统一响应状态码
        if (response.isTokenExpired) {
            handlerTokenExpired()
            // Cancels the enclosing scope, so a caller awaiting this result sees cancellation, not
            // the expired-token response.
            cancel()
        }
        if (response.isPasswordChange) {
            handlerPasswordChange()
            // Runs even after the token check has cancelled the scope, since cancel only marks the
            // job.
            cancel()
        }
        // All other responses are returned as the service produced them.
        return@withContext response
    }
}
