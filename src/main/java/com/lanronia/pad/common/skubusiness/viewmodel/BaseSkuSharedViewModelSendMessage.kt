/*
 * Sends one GMessage through the shared view model's client manager and suspends until a callback
 * reports, turning the outcome into an ApiResponse. Each callback writes the shared resp variable,
 * then resumes the captured continuation only if it is still active. After resuming, the optional
 * result callback runs on the main dispatcher, and loading is dismissed whether or not it throws.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.resp.ApiResponse
import com.lanronia.pad.base.core.logger.GovLog
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

private const val TAG = "GOM-BaseApi"

suspend fun BaseSkuSharedViewModel<*, *>.sendMessageWithCallback(
    needClearExistMsg: Boolean,
    gMessage: GMessage,
    resultCall: (suspend (ApiResponse) -> Unit)?
) {
    // suspendClose completes before the callback is attached and the message is sent, and only
    // when needClearExistMsg is true.
    if (needClearExistMsg) {
        clientUnionMgr.suspendClose()
    }
    val menReadApiReq = gMessage
    val unionMgr = clientUnionMgr
    // This is the fallback result when no callback assigns resp, for example when the suspension
    // ends through the catch block.
    var resp = ApiResponse.resp4UnknowError(menReadApiReq.curSendType)
    // It is declared outside the lambda so that the callbacks and the catch block can both reach
    // it.
    var cancellableContinuation: CancellableContinuation<Boolean>? = null
    try {
        // The Boolean that resumes the coroutine is ignored; the result travels through resp
        // instead.
        suspendCancellableCoroutine<Boolean> {
            cancellableContinuation = it
            menReadApiReq.callback = object : ApiOBDCallBack {
                override fun onSuccess(data: ByteArray, clientId: Int) {
                    GovLog.debug(TAG, "real sendMessage onSuccess:${data.toHexStr()}")
                    val obdData = OBDData(data)
                    // Only data flagged isFroProtocol is parsed; anything else becomes an error
                    // with code -1 and message "default".
                    if (obdData.isFroProtocol) {
                        val rp = ApiResponse.parseObdData(obdData)
                        resp = rp
                    } else {
                        resp = ApiResponse.respError(menReadApiReq.curSendType, -1, "default")
                    }
                    // The isActive check avoids resuming twice, which throws on a
                    // CancellableContinuation.
                    if (cancellableContinuation?.isActive == true) {
                        GovLog.verbose(TAG, "real sendMessage isActive:${obdData.simpleDesc()}")
                        cancellableContinuation?.resume(true)
                    }
                }

                override fun onUdpFailure() {
                    GovLog.debug(TAG, "real sendMessage tcp onFailure:$menReadApiReq")
                    resp = ApiResponse.resp4UdpFailure(menReadApiReq.curSendType)
                    if (cancellableContinuation?.isActive == true) {
                        cancellableContinuation?.resume(true)
                    }
                }

                override fun onFailure() {
                    GovLog.debug(TAG, "real sendMessage tcp onFailure:$menReadApiReq")
                    resp = ApiResponse.resp4Tcp(menReadApiReq.curSendType)
                    if (cancellableContinuation?.isActive == true) {
                        cancellableContinuation?.resume(true)
                    }
                }

                override fun onError(e: Throwable) {
                    GovLog.debug(TAG, "real sendMessage tcp onError:$menReadApiReq")
                    resp = ApiResponse.resp4Error(menReadApiReq.curSendType, e)
                    if (cancellableContinuation?.isActive == true) {
                        cancellableContinuation?.resume(true)
                    }
                }

            }
            // The send happens inside the suspend block, after the continuation and callback are
            // in place.
            unionMgr.sendNow(menReadApiReq)
        }
    } catch (e: Exception) {
        cancellableContinuation?.resume(true)
        cancellableContinuation = null
        GovLog.error(TAG, { "sendSuspendWithCallback:" }, e)
    }
    GovLog.verbose(TAG) { "sendSuspendWithCallback:${resp.simpleDesc()}" }
    try {
        resultCall?.let {
            // resultCall runs on Main, then execution returns to the caller's context.
            withContext(Dispatchers.Main) {
                resultCall(resp)
            }
        }
    } finally {
        // Because it sits in finally, this runs even when resultCall throws.
        dismissLoading()
    }
}
