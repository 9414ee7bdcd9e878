/*
 * Collects mode values: 1 re-initialises the view model, and any other value is matched against
 * the repository's read-command generator and turned into read messages. Those messages are sent
 * one at a time through the client union manager. Each send suspends until the message's callback
 * builds an ApiResponse from the reply and resumes the coroutine. A response that is not
 * successful stops the remaining messages; that failure is logged and swallowed, while
 * cancellation always propagates.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.ctlchannel.core.ReqCode
import com.lanronia.ctlchannel.resp.ApiResponse
import com.lanronia.ctlchannel.utils.forceTypeOrNull
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.utils.BleUtils
import com.lanronia.pad.biz.device.ui.repo.HomeAppliancesRepository
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine

class HomeAppliancesVMModeFlowCollector(private val vm: HomeAppliancesVM) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        if (value == 1) {
            vm.init()
            return
        }
        val generator = (vm.repo as HomeAppliancesRepository).mBleReadCmdGenerator
        // The match key is 0xAA followed by the low byte of value, so 0x105 becomes 0x05. No match
        // returns without sending anything.
        val matchInstance = generator.matchInstance(listOf(0xAA.toByte(), value.toByte())) ?: return
        GovLog.verbose(vm.TAG) { "changeModeFlow matchInstance:$matchInstance" }
        val clientUnionMgr = vm.clientUnionMgr
        val messages = vm.repo.buildReadMessage(matchInstance)
        GovLog.verbose(vm.TAG) { "changeModeFlow buildReadMessage:${messages.toJson()}" }
        try {
            messages.forEach { message ->
                var returnData: ApiResponse<Any>? =
                    ApiResponse.resp4UnknowError(message.curSendType)
                // Cleared once resumed so the continuation is resumed at most once
                var mCancelable: CancellableContinuation<Boolean>? = null
                // returnData starts as an unknown-error response, so it is never null even if the
                // callback never runs.
                try {
                    // Suspends until the callback resumes it or the coroutine is cancelled; the
                    // Boolean result is not used.
                    suspendCancellableCoroutine<Boolean> { conti ->
                        mCancelable = conti
                        // The callback is attached before sendNow so that a reply arriving at once
                        // is still handled.
                        message.callback = { result ->
                            try {
                                if (result.responseCode == ReqCode.codeReqTimeout || result.responseCode == ReqCode.codeBackTimeout) {
                                    GovLog.debug("GOM-BaseApi") { "-------->timeout code:${result.responseCode} ${BleUtils.bytesToString(message.sendBytes)}" }
                                }
                                var data = result.data as ByteArray?
                                var dataResult: Any? = null
                                if (data == null) {
                                } else {
                                    // Replies shorter than two bytes, or starting with 0x33, leave
                                    // dataResult null, because the first two bytes are passed to
                                    // transObject.
                                    if (data.size >= 2) {
                                        if (data[0] != 0x33.toByte()) {
                                            if (message.parser != null) {
                                                //有返回指令
                                                dataResult = message.transObject(
                                                    BleUtils.convertData(data),
                                                    data[0],
                                                    data[1],
                                                    message.curSendType
                                                )
                                                GovLog.verbose("GOM-BaseApi") { "------transObject sourceType:${message.curSendType} dataResult:$dataResult" }
                                            } else {
                                                // With no parser, the raw bytes are force-cast to
                                                // the caller's type, or null if that fails.
                                                dataResult = data.forceTypeOrNull()
                                            }
                                        }
                                    }
                                }
                                // The code comes from result.code, not responseCode, while the
                                // payload is the parsed or raw value.
                                returnData = ApiResponse(result.code, dataResult, message.curSendType)
                                GovLog.verbose("GOM-BaseApi") { "---------------->请求结果回调: $returnData" }

                            } catch (e: Exception) {
                                GovLog.error("GOM-BaseApi", { " Response:$result " }, e)
                                throw e
                            } finally {
                                // Runs even when parsing throws, so the sender never stays
                                // suspended; clearing the reference stops the outer catch from
                                // resuming a second time.
                                mCancelable?.resume(true)
                                mCancelable = null
                            }
                        }
                        clientUnionMgr.sendNow(message)
                    }
                } catch (e: Exception) {
                    // Resumes only if the callback has not already done so, for example when
                    // sendNow throws.
                    mCancelable?.resume(true)
                    mCancelable = null
                    // Other errors are only logged, and returnData keeps whatever value it last
                    // held.
                    if (e is CancellationException) throw e
                    GovLog.error("GOM-BaseApi", { "" }, e)
                }
                GovLog.verbose("GOM-BaseApi") { "-------->return result:$returnData" }
                val response = requireNotNull(returnData)
                // A failed response throws here, ending the forEach; the outer catch logs it.
                require(response.isSuccess()) { "ApiResponse is failed by ${response.code}" }
            }

        } catch (e: Exception) {
            // Cancellation is rethrown so the collecting coroutine can stop; other exceptions end
            // this emission quietly.
            if (e is CancellationException) throw e
            GovLog.debug("GOM-") { "sendComposeOnlyCheckLast Failed: $e" }
        }
    }

}
