/*
 * Fetches the SKU configuration for the view model's device from the device server, always sending
 * configVersion 0 whatever config is held locally. The offline short-circuit and the token and
 * password handling match fetchSkuConfigRequest, but here a single catch handles every Throwable.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.blankj.utilcode.util.NetworkUtils
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.biz.device.api.getDeviceServer
import com.lanronia.pad.common.bean.respone.SkuConfigResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

// Token expiry or a password change cancels the calling scope after the response is handled.
internal suspend fun CoroutineScope.getRemoteSkuConfigRequest(vm: HomeAppliancesVM): BaseResponse<SkuConfigResponse> {
    val resp: BaseResponse<SkuConfigResponse>
    try {
        if (!NetworkUtils.isConnected()) {
            GovLog.debug("HttpLog", NetErrorRetryLog)
            return BaseResponse.networkError()
        }
        resp = getDeviceServer().getSkuConfig(
            sku = vm.devInfo.sku,
            device = vm.devInfo.device,
            goodsType = vm.devInfo.goodsType,
            configVersion = 0
        )
    } catch (e: Throwable) {
        // The error is logged, then converted by ExceptionHandler into a failed BaseResponse, so
        // the caller receives a response instead of an exception.
        GovLog.debug("HttpLog", RemoteSkuHttpErrorLog(e))
        return ExceptionHandler.fromThrowable(e).covert2Response()
    }
    if (resp.isTokenExpired) {
        handlerTokenExpired()
        cancel()
    }
    if (resp.isPasswordChange) {
        handlerPasswordChange()
        // The two checks are independent, so a response carrying both flags runs both handlers and
        // is still returned.
        cancel()
    }
    return resp
}
