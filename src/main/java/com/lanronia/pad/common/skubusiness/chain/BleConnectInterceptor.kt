/*
 * Runs the Bluetooth step of an interceptor chain. It checks that Bluetooth is on, then starts a
 * BLE connection through unionMgr and watches its status flow. After a successful connect it reads
 * two message lists from repo before letting the chain go on. intercept suspends on a stored
 * continuation for up to 60 seconds; resolveConnect, called from the background read job, resumes
 * that continuation and cancels the connection-watching job. Each read method sends messages one
 * at a time and waits for each message's callback. Failure or timeout emits CONNECT_FAILED and
 * stops the chain; success calls chain.proceed().
 */
package com.lanronia.pad.common.skubusiness.chain

import com.lanronia.ctlchannel.core.ReqCode
import com.lanronia.ctlchannel.ble.checkBlueToothOpen
import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.ctlchannel.resp.ApiResponse
import com.lanronia.ctlchannel.utils.forceTypeOrNull
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.utils.BleUtils
import com.lanronia.pad.common.skubusiness.viewmodel.BaseSkuSharedViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Keeps its jobs and the waiting continuation in fields, so leftovers from one intercept run on an
 * instance are still there at the start of the next run.
 */
class BleConnectInterceptor(skuSharedViewModel: BaseSkuSharedViewModel<*, *>) :
    BaseInterceptImpl(skuSharedViewModel) {

    private val logTag = "SDetail-PactCheck-BLE"
    /**
     * Runs the connect call and the status collection; set to null once resolveConnect cancels it,
     * which also makes the isActive check in the collector false.
     */
    private var connectJob: Job? = null
    /**
     * Launched for each CONNECT_SUC status and cancelled when a CONNECT_FAILED status arrives.
     */
    private var readInfoJob: Job? = null
    /**
     * The suspended intercept call waiting for the reads; resolveConnect resumes it and then
     * clears it.
     */
    private var callbackContinuation: Continuation<Boolean>? = null

    override suspend fun intercept(chain: InterceptChain) {
        super.intercept(chain)
        GovLog.w(logTag) { "ble:------>开始BleConnectInterceptor" + " ${Thread.currentThread().name}" }
        try {
            // The exception thrown below lands in the catch, so a closed adapter gives
            // CONNECT_FAILED without starting any connection.
            val isBleOpen = checkBlueToothOpen()
            if (!isBleOpen) {
                // 未打开蓝牙
                throw IllegalStateException("广播扫描协议，蓝牙未打开！")
            }
            // Clears state left by an earlier run on this instance: a stale waiter is resumed with
            // false and an old connect job is cancelled.
            resolveConnect(false)
            connectJob = sharedViewModel.scopeLaunchLog(logTag, "BleConnectInterceptor") {
                unionMgr.startBleConnect()
                unionMgr.bleClient.connectStatusFlow.collect {
                    GovLog.w(logTag) {
                        "ble:BleConnectInterceptor ${it.name}  isActive: ${connectJob?.isActive}"
                    }
                    // Once resolveConnect has nulled connectJob, the check reads null, so a later
                    // success status starts no new reads.
                    if (ConnectStatus.CONNECT_SUC == it && connectJob?.isActive == true) {
                        // start to readinfo
                        readInfoJob = launch {
                            readNecessaryMessages() //1. 读取必要信息
                            readDelayMessages() // 延迟读取信息 非关键
                            resolveConnect(true)
                        }
                    } else if (ConnectStatus.CONNECT_FAILED == it) {
                        // cancel readinfo
                        readInfoJob?.apply {
                            if (isActive) {
                                cancel()
                            }
                        }
                        readInfoJob = null
                    }
                }
            }
            // 60 * 1000L is 60,000 ms; on expiry withTimeout throws TimeoutCancellationException,
            // which the Throwable catch turns into CONNECT_FAILED.
            withTimeout(60 * 1000L) {
                suspendCancellableCoroutine<Boolean> {
                    GovLog.w(logTag) { "ble:------>挂起等待readInfo结果" }
                    // The Boolean passed on resume is not read here; any resume lets intercept go
                    // on to proceed.
                    callbackContinuation = it
                }
            }
        } catch (e: Throwable) {
            GovLog.error(logTag, { "ble:------>BleConnectInterceptor：失败" }, e)
            // Cancels connectJob, which also stops the status collection.
            resolveConnect(false)
            repo.emitUiState(UiStatus.CONNECT_FAILED, ChannelType.BLE)
            return
        }
        GovLog.e(logTag) { "ble:------>BleConnectInterceptor：结束" + " ${Thread.currentThread().name}" }
        // After a normal resume both fields are already null, so this only cleans up state set
        // again since then.
        resolveConnect(true)
        chain.proceed()
    }

    private fun resolveConnect(suc: Boolean) {
        try {
            // Resuming a continuation that was already resumed throws IllegalStateException; the
            // empty catch absorbs that so the job cleanup below still runs.
            callbackContinuation?.resume(suc)
        } catch (_: Exception) {

        }
        callbackContinuation = null
        connectJob?.apply {
            if (isActive) {
                cancel()
            }
        }
        connectJob = null
    }

    /**
     * 延迟读取信息 逐一读取
     */
    private suspend fun readDelayMessages() {
        var result = true
        try {
            // Failures in this list are only logged; the caller runs resolveConnect(true)
            // afterwards either way.
            val messages = repo.getMessages()
            messages.apply {
                val unionMgr = unionMgr
                var delayTime = 0L
                forEach { message ->
                    var response: ApiResponse<Any>? = ApiResponse.resp4UnknowError<Any>(message.curSendType)
                    var continuation: CancellableContinuation<Boolean>? = null
                    try {
                        suspendCancellableCoroutine<Boolean> {
                            continuation = it
                            // The finally block resumes the wait whether parsing succeeds or
                            // throws. A parsing exception is rethrown to whoever invokes the
                            // callback, and response keeps its default.
                            message.callback = { result ->
                                try {
                                    if (result.responseCode == ReqCode.codeReqTimeout || result.responseCode == ReqCode.codeBackTimeout) {
                                        GovLog.log("GOM-BaseApi") {
                                            "-------->timeout code:${result.responseCode} ${BleUtils.formatBytes(message.sendBytes)}"
                                        }
                                    }
                                    val bytes = result.data as ByteArray?
                                    val data = if (bytes == null || bytes.size < 2 || bytes[0] == 0x33.toByte()) {
                                        null
                                    } else if (message.parser != null) {
                                        // The first two bytes are passed as separate arguments,
                                        // together with the extracted data and the send type.
                                        val data = BleUtils.extractData(bytes)
                                        message.transObject(data, bytes[0], bytes[1], message.curSendType)
                                            .apply {
                                                GovLog.verbose("GOM-BaseApi") { "------transObject sourceType:${message.curSendType} dataResult:${this}" }
                                            }
                                    } else {
                                        bytes.forceTypeOrNull<Any?>()
                                    }
                                    // Built from result.code, while only responseCode is checked
                                    // for the timeout log above.
                                    response = ApiResponse<Any>(result.code, data, message.curSendType)
                                    GovLog.verbose("GOM-BaseApi") { "---------------->请求结果回调: $response" }
                                } catch (e: Exception) {
                                    GovLog.error("GOM-BaseApi", { " Response:$result " }, e)
                                    throw e
                                } finally {
                                    continuation?.resume(true)
                                    continuation = null
                                }
                            }
                            // Sent only after the callback is set, so a reply cannot arrive before
                            // the callback exists.
                            unionMgr.sendNow(message)
                        }
                    } catch (e: Exception) {
                        // If sending throws or the wait is cancelled, the stored continuation is
                        // resumed and cleared here, so a late callback finds null and cannot
                        // resume it again.
                        continuation?.resume(true)
                        continuation = null
                        GovLog.error("GOM-BaseApi", { "" }, e)
                        if (e is CancellationException) throw e
                    }
                    GovLog.verbose("GOM-BaseApi") { "-------->return result:${response}" }
                    // A failed response throws, and the outer catch ends the loop: if the third of
                    // five messages fails, the fourth and fifth are never sent.
                    requireNotNull(response).apply {
                        if (!isSuccess()) {
                            throw IllegalArgumentException("ApiResponse is failed by $code")
                        }
                    }
                    if (delayTime != 0L) delay(delayTime)
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so that cancelling readInfoJob stops the whole read
            // sequence; other errors only set result to false.
            if (e is CancellationException) throw e
            result = false
            GovLog.log("GOM-") { "sendComposeOnlyCheckLast Failed: $e" }
        }
        GovLog.w(logTag) { "ble:------>读蓝牙可延迟读取信息" + " result:${result}" }
    }

    /**
     * 读取必要信息 读完后通知上层连接成功
     */
    private suspend fun readNecessaryMessages() {
        var result = true
        try {
            // Uses the same send-and-wait loop as readDelayMessages, but over getPendingMessages.
            val messages = repo.getPendingMessages()
            messages.apply {
                val unionMgr = unionMgr
                var delayTime = 0L
                forEach { message ->
                    var response: ApiResponse<Any>? = ApiResponse.resp4UnknowError<Any>(message.curSendType)
                    var continuation: CancellableContinuation<Boolean>? = null
                    try {
                        suspendCancellableCoroutine<Boolean> {
                            continuation = it
                            message.callback = { result ->
                                try {
                                    if (result.responseCode == ReqCode.codeReqTimeout || result.responseCode == ReqCode.codeBackTimeout) {
                                        GovLog.log("GOM-BaseApi") {
                                            "-------->timeout code:${result.responseCode} ${BleUtils.formatBytes(message.sendBytes)}"
                                        }
                                    }
                                    val bytes = result.data as ByteArray?
                                    val data = if (bytes == null || bytes.size < 2 || bytes[0] == 0x33.toByte()) {
                                        null
                                    } else if (message.parser != null) {
                                        val data = BleUtils.extractData(bytes)
                                        message.transObject(data, bytes[0], bytes[1], message.curSendType)
                                            .apply {
                                                GovLog.verbose("GOM-BaseApi") { "------transObject sourceType:${message.curSendType} dataResult:${this}" }
                                            }
                                    } else {
                                        bytes.forceTypeOrNull<Any?>()
                                    }
                                    response = ApiResponse<Any>(result.code, data, message.curSendType)
                                    GovLog.verbose("GOM-BaseApi") { "---------------->请求结果回调: $response" }
                                } catch (e: Exception) {
                                    GovLog.error("GOM-BaseApi", { " Response:$result " }, e)
                                    throw e
                                } finally {
                                    continuation?.resume(true)
                                    continuation = null
                                }
                            }
                            unionMgr.sendNow(message)
                        }
                    } catch (e: Exception) {
                        continuation?.resume(true)
                        continuation = null
                        GovLog.error("GOM-BaseApi", { "" }, e)
                        if (e is CancellationException) throw e
                    }
                    GovLog.verbose("GOM-BaseApi") { "-------->return result:${response}" }
                    requireNotNull(response).apply {
                        if (!isSuccess()) {
                            throw IllegalArgumentException("ApiResponse is failed by $code")
                        }
                    }
                    if (delayTime != 0L) delay(delayTime)
                }
            }
        } catch (e: Exception) {
            // As above, cancellation propagates, so the success state below is not emitted after
            // CONNECT_FAILED cancels the job.
            if (e is CancellationException) throw e
            result = false
            GovLog.log("GOM-") { "sendComposeOnlyCheckLast Failed: $e" }
        }
        GovLog.w(logTag) { "------>读蓝牙必要读取信息：${result}" }
        // Emitted whether or not every necessary read succeeded; only cancellation skips it.
        repo.emitUiState(UiStatus.CONNECT_SUC, ChannelType.BLE)
    }
}
