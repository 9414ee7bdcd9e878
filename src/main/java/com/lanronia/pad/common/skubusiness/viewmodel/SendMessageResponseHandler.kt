/*
 * Parses the reply to a sent message and wakes the coroutine waiting on it. The raw response is
 * checked for timeout codes, which are only logged. Its ByteArray payload is then decoded through
 * the message's parser, or passed through forceTypeOrNull if none is set. The rebuilt ApiResponse
 * is stored in the shared response ref. The finally block always resumes the continuation with
 * true and nulls it, so the waiter reads the ref after this write, or sees it unchanged if an
 * exception was rethrown.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

import com.lanronia.ctlchannel.core.ReqCode
import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.resp.ApiResponse
import com.lanronia.ctlchannel.utils.forceTypeOrNull
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.utils.BleUtils
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * 发送消息的监听
 */
class SendMessageResponseHandler(
    private val response: Ref.ObjectRef<ApiResponse<Any?>>,
    private val thisSend: GMessage<*>,
    private val cancelable: Ref.ObjectRef<CancellableContinuation<Boolean>?>
) :
    (ApiResponse<Any?>) -> Unit {
    /**
     * Casting non-null data to ByteArray throws for any other type; the catch block logs that
     * exception and rethrows it.
     */
    override fun invoke(value: ApiResponse<Any?>) {
        try {
            // Timeouts do not stop processing; the sent bytes are logged and conversion continues.
            if (value.responseCode == ReqCode.codeReqTimeout || value.responseCode == ReqCode.codeBackTimeout) {
                GovLog.d("GOM-BaseApi") {
                    "-------->timeout code:${value.responseCode} ${
                        BleUtils.formatBytes(
                            thisSend.sendBytes
                        )
                    }"
                }
            }
            // Frames shorter than two bytes or starting with 0x33 carry no parsable payload
            val dataResult =
                if (value.data != null && (value.data as ByteArray).size >= 2 && (value.data as ByteArray)[0] != 0x33.toByte()) {
                    // Payloads shorter than two bytes, or starting with 0x33, never reach here and
                    // yield null data.
                    if (thisSend.parser != null) {
                        thisSend.transObject(
                            BleUtils.prepareParseData((value.data as ByteArray)),
                            (value.data as ByteArray)[0],
                            (value.data as ByteArray)[1],
                            thisSend.curSendType
                        ).also {
                            GovLog.v("GOM-BaseApi") {
                                "------transObject sourceType:${thisSend.curSendType} dataResult:${it}"
                            }
                        }
                    } else {
                        (value.data as ByteArray).forceTypeOrNull<Any?>()
                    }
                } else null
            // The result keeps the incoming code and tags it with the message's current send type.
            val apiResponse =
                ApiResponse<Any?>(
                    value.code,
                    dataResult,
                    thisSend.curSendType
                )
            // Set before the finally block resumes the waiter, so the woken caller reads this
            // value.
            response.element = apiResponse
            GovLog.v("GOM-BaseApi") {
                "---------------->请求结果回调: ${response.element}"
            }
        } catch (e: Exception) {
            GovLog.e("GOM-BaseApi", { " Response:$value " }, e)
            throw e
        } finally {
            cancelable.element?.resume(true)
            // Nulling the ref means a repeated callback finds no continuation and resumes nothing.
            cancelable.element = null
        }
    }
}
