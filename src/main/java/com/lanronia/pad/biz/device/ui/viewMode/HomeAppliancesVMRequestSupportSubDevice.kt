/*
 * Asks the device server which sub-devices the current device supports, turning offline state and
 * thrown errors into error responses instead of exceptions. Token-expiry and password-change
 * responses run their handlers and then cancel the caller's scope.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.biz.device.api.getDeviceServer
import com.lanronia.pad.biz.device.bean.response.AppliancesSubDeviceResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * 请求支持子设备
 */
suspend fun HomeAppliancesVM.requestSupportSubDevice(scope: CoroutineScope): BaseResponse<AppliancesSubDeviceResponse> {
    return try {
        // This early return leaves the whole function, so the token and password checks in the
        // apply block are skipped when offline.
        if (NetworkUtils.isConnected().not()) {
            GovLog.d("HttpLog", block = { StringUtils.getString(R.string.net_error_retry) })
            return BaseResponse.networkError()
        }
        getDeviceServer().getSubSupport(devInfo.sku, devInfo.device)
    } catch (e: Throwable) {
        GovLog.d("HttpLog") { "http request error:" + e.message }
        // Returning from the catch also bypasses the apply block, so a converted error response
        // never cancels the scope.
        return ExceptionHandler.fromThrowable(e).covert2Response()
    }.apply {
        if (isTokenExpired) {
            handlerTokenExpired()
            scope.cancel()
        }
        if (isPasswordChange) {
            handlerPasswordChange()
            scope.cancel()
        }
    }
}
