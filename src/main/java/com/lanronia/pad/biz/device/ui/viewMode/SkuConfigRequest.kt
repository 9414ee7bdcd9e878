/*
 * Fetches the SKU configuration for the view model's device from the device server. The steps run
 * in order: network check, server call, token and password checks, then conversion of failures
 * into a BaseResponse. Cancellation is the only exception that escapes.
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
import com.lanronia.pad.common.bean.respone.SkuConfigResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

suspend inline fun CoroutineScope.requestSkuConfig(
    vm: LightShareVM,
    skuConfig: SkuConfigResponse?
): BaseResponse<SkuConfigResponse> {
    try {
        if (!NetworkUtils.isConnected()) {
            GovLog.debug("HttpLog"){ StringUtils.getString(R.string.net_error_retry) }
            return BaseResponse.networkError()
        }
        val server = getDeviceServer()
        val response =
            server.getSkuConfig(vm.devInfo.sku,vm.devInfo.device,vm.devInfo.goodsType,skuConfig?.configVersion?:0)
        if (response.isTokenExpired) {
            handlerTokenExpired()
            // This does not exit the function, so the response below is still returned after the
            // scope is cancelled.
            cancel()
        }
        if (response.isPasswordChange){
            handlerPasswordChange()
            cancel()
        }
        return response
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // The failure is logged, then mapped to an error response.
        GovLog.debug("HttpLog"){"http request error:" + e.message}
        return ExceptionHandler.fromThrowable(e).covert2Response()
    }
}
