/*
 * Turns callback-based message sending into suspending calls. Each helper sets a callback on the
 * GMessage, passes the message to ClientUnionMgr.sendNow, and suspends until that callback resumes
 * the continuation. send turns the raw byte payload into a typed ApiResponse, while sendNoParse
 * returns the callback's response unchanged. asyncSend runs send in a coroutine from globalLaunch
 * and passes the result to a lambda. Cancellation is rethrown; any other exception is logged and
 * the response held at that point is returned.
 */
package com.lanronia.ctlchannel

import com.lanronia.ctlchannel.core.ReqCode
import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.resp.ApiResponse
import com.lanronia.ctlchannel.utils.forceTypeOrNull
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.utils.BleUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume

suspend inline fun <T> GMessage<T>.send(
    mgr: ClientUnionMgr
): ApiResponse<T> {
    // This unknown-error response is returned when the callback never replaces it, for example
    // when sendNow throws.
    var response: ApiResponse<T> = ApiResponse.resp4UnknowError(curSendType)
    var mCancelable: CancellableContinuation<Boolean>? = null
    try {
        // Suspends until the message callback (or a failure) resumes the continuation
        suspendCancellableCoroutine<Boolean> {
            // The continuation is kept so that both the callback and the outer catch can resume
            // it. It is cleared after resuming so the other path skips it.
            mCancelable = it
            callback = { resp ->
                try {
                    if (resp.responseCode == ReqCode.codeReqTimeout
                        || resp.responseCode == ReqCode.codeBackTimeout
                    ) {
                        GovLog.debug("GOM-BaseApi") {
                            "-------->timeout code:${resp.responseCode} ${BleUtils.bytesToString(sendBytes)}"
                        }
                    }
                    // A payload of at least two bytes whose first byte is not 51 is converted. A
                    // one-byte payload, or one starting with 51, gives null data. If data is not a
                    // ByteArray, the cast throws into the catch below.
                    val resultData = (resp.data as ByteArray?)?.let { d ->
                        if (d.size >= 2 && d[0] != 51.toByte()) {
                            if (parser != null) {
                                // The first two payload bytes go to transObject as separate
                                // arguments, alongside the converted data and the send type.
                                val dataResult = transObject(
                                    BleUtils.convertData(d),
                                    d[0],
                                    d[1],
                                    curSendType
                                )
                                GovLog.verbose("GOM-BaseApi") { "------transObject sourceType:${curSendType} dataResult:$dataResult" }
                                dataResult
                            } else {
                                d.forceTypeOrNull<T?>()
                            }
                        } else {
                            null
                        }
                    }
                    // The status comes from resp.code, not from the responseCode that the timeout
                    // check above reads.
                    response = ApiResponse(
                        resp.code,
                        resultData,
                        curSendType
                    )
                    GovLog.verbose("GOM-BaseApi") { "---------------->请求结果回调: ${response}" }
                } catch (e: Exception) {
                    GovLog.error("GOM-BaseApi", { " Response:${resp} " }, e)
                    throw e
                } finally {
                    // The finally resumes the suspended caller even when parsing throws, so send
                    // does not stay suspended.
                    mCancelable?.resume(true)
                    mCancelable = null
                }
            }
            // The callback is assigned before sendNow, so a reply delivered during sendNow still
            // finds it.
            mgr.sendNow(this)
        }
    } catch (e: Exception) {
        // Failures other than cancellation are logged and the current response is returned instead of being thrown.
        mCancelable?.resume(true)
        mCancelable = null
        // Rethrowing keeps the caller's cancellation intact instead of turning it into a logged
        // error.
        if (e is CancellationException) throw e
        GovLog.error("GOM-BaseApi", { "" }, e)
    }
    GovLog.verbose("GOM-BaseApi") { "-------->return result:${response}" }
    return response
}

suspend inline fun sendNoParse(
    message: GMessage<*>,
    mgr: ClientUnionMgr
): ApiResponse<Any>? {
    // Stays null if the call fails before any callback arrives.
    var response: ApiResponse<Any>? = null
    var mCancelable: CancellableContinuation<Boolean>? = null
    try {
        suspendCancellableCoroutine<Boolean> {
            mCancelable = it
            message.callback = { resp ->
                response = resp
                GovLog.verbose("GOM-BaseApi") { "---------------->请求结果回调: ${resp}" }
                mCancelable?.resume(true)
                mCancelable = null
            }
            mgr.sendNow(message)
        }
    } catch (e: Exception) {
        // The resume is wrapped because the continuation may already be resumed or cancelled; that
        // exception is ignored.
        mCancelable?.let {
            try {
                it.resume(true)
            } catch (e1: Exception) {
            }
        }
        mCancelable = null
        if (e is CancellationException) throw e
        GovLog.error("GOM-BaseApi", { "" }, e)
    }
    GovLog.verbose("GOM-BaseApi") { "-------->return result:${response.toString()}" }
    return response
}

/**
 * Returns at once; resultCall receives the response later, from the coroutine started by
 * globalLaunch.
 */
fun <T> GMessage<T>.asyncSend(
    clientUnionMgr: ClientUnionMgr,
    resultCall: (ApiResponse<T>) -> Unit?
) {
    globalLaunch {
        resultCall(this@asyncSend.send(clientUnionMgr))
    }
}
