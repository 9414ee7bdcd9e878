/*
 * Converts one raw channel response into a parsed ApiResponse and hands it to a suspended caller
 * through shared refs. Each call logs timeout codes and parses the byte payload with the sent
 * message's parser when one is set. It then writes the result into the response ref. In every case
 * it resumes the shared continuation with true and clears it, so the caller wakes only after
 * response.element is set, or left unchanged if parsing threw.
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

class ReadBleRefreshResponseHandler(
    private val response: Ref.ObjectRef<ApiResponse<Any?>>,
    private val thisSend: GMessage<*>,
    private val cancelable: Ref.ObjectRef<CancellableContinuation<Boolean>?>
) :
    (ApiResponse<Any?>) -> Unit {
    /**
     * Non-null data must be a ByteArray; any other type fails the cast, and that exception is
     * logged and rethrown.
     */
    override fun invoke(value: ApiResponse<Any?>) {
        try {
            // A timeout is only logged together with the sent bytes; the response is still
            // converted below.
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
                    // With a parser, transObject receives the prepared payload, the first two
                    // frame bytes and the send type; without one, the raw bytes go through
                    // forceTypeOrNull.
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
            // Keeps the incoming code but replaces the data; for example, a one-byte frame gives
            // null data with the code unchanged.
            val apiResponse =
                ApiResponse<Any?>(
                    value.code,
                    dataResult,
                    thisSend.curSendType
                )
            response.element = apiResponse
            GovLog.v("GOM-BaseApi") {
                "-------->return result:${response.element}"
            }
        } catch (e: Exception) {
            GovLog.e("GOM-BaseApi", { " Response:$value " }, e)
            throw e
        } finally {
            cancelable.element?.resume(true)
            // Clearing the ref keeps a later call from resuming the same continuation a second
            // time.
            cancelable.element = null
        }
    }
}
