/*
 * Requests the SKU configuration for the view model's device from the device server, sending the
 * configVersion of the given config, or 0 when none is given. With no network it returns a
 * network-error response without calling the server. Failures other than cancellation come back as
 * error responses, so callers branch on the result instead of catching.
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

// Token expiry or a password change cancels the calling scope after the response is handled.
internal suspend fun CoroutineScope.fetchSkuConfigRequest(vm: HomeAppliancesVM, skuConfig: SkuConfigResponse?): BaseResponse<SkuConfigResponse> {
    val resp: BaseResponse<SkuConfigResponse>
    try {
        if (!NetworkUtils.isConnected()) {
            GovLog.debug("HttpLog", NetErrorRetryLog)
            // This early return skips the server call, so no token or password check runs on this
            // result.
            return BaseResponse.networkError()
        }
        resp = getDeviceServer().getSkuConfig(
            sku = vm.devInfo.sku,
            device = vm.devInfo.device,
            goodsType = vm.devInfo.goodsType,
            configVersion = skuConfig?.configVersion ?: 0
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the general Throwable catch, so coroutine cancellation
        // propagates instead of becoming an error response.
        throw e
    } catch (e: Throwable) {
        // Any other thrown error becomes an error response, so only a cancellation escapes the
        // request.
        GovLog.debug("HttpLog", RemoteSkuHttpErrorLog(e))
        return ExceptionHandler.fromThrowable(e).covert2Response()
    }
    if (resp.isTokenExpired) {
        handlerTokenExpired()
        // cancel() cancels the receiver scope but does not throw here, so the password check and
        // the return still run.
        cancel()
    }
    if (resp.isPasswordChange) {
        handlerPasswordChange()
        cancel()
    }
    return resp
}
