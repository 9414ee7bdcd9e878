/*
 * Tracks the one message whose reply a sender is waiting for, and wakes that sender when the
 * message is ended by a reply, a send result, a clear, a release or a timeout. A sender stores the
 * message with updateCurrentMsg and then suspends in wait4ReceiveCallback for the time left since
 * it sent. Incoming BLE or IOT data is matched against that message with checkBleSameMsg or
 * checkIotSameMsg. deliveryMsgResult, handleIotResponse, onSendResult, clearCurrentMsg and release
 * each answer a callback, set currentMsg to null and resume the stored continuation.
 */
package com.lanronia.ctlchannel.core.looper

import com.lanronia.ctlchannel.config.CmdConfig
import com.lanronia.ctlchannel.core.ReqCode
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.resp.ApiResponse
import com.lanronia.ctlchannel.utils.isFalse
import com.lanronia.ctlchannel.utils.isTrue
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.utils.BleUtils
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

class TimeoutHandler {
    val tag = "GOM-Sender"
    /**
     * The message whose reply is awaited; null means nothing is pending. The reply, send-result,
     * clear and release paths null it before calling resumeWaiter.
     */
    var currentMsg: GMessage<*>? = null


    /**
     * Acts only on an IOT message: a "status" command or the message's own iotReqType ends it with
     * ok or send-failed and empty bytes. Returns true only when it ended the message.
     */
    fun handleIotResponse(cmd: String, success: Boolean): Boolean {
        currentMsg?.let { cur ->
            if (cur.mCurSendType == SourceType.IOT) {
                if (cmd == "status" || cmd == cur.iotReqType) {
                    cur.callback?.invoke(ApiResponse(if (success) ReqCode.codeOk else ReqCode.codeSendFailed, ByteArray(0), SourceType.IOT))
                    currentMsg = null
                    resumeWaiter()
                    return true
                }
                return false
            }
            return false
        }
        return false
    }

    fun clearCurrentMsg() {
        currentMsg?.let { cur ->
            try {
                cur.callback?.invoke(ApiResponse(ReqCode.codeUnconnected, ReqCode.Companion.emptyBytes.toByteArray(), cur.mCurSendType))
                currentMsg = null
                resumeWaiter()
            } catch (e: Exception) {
                GovLog.debug(tag) { e.message ?: "" }
            }
        }

    }

    /**
     * Ends whatever message is current, then reports the send outcome to sendData's own callback,
     * which need not be the current message's.
     */
    fun onSendResult(sendData: GMessage<*>, sucSend: Boolean) {
        try {
            currentMsg = null
            resumeWaiter()
        }catch (e:Exception){
        }
        sendData.callback?.invoke(
            ApiResponse.resp4SendResultIgnoreBack(sendData.mCurSendType, sucSend)
        )
    }

    /**
     * False when nothing is pending or the pending message is not BLE; otherwise the message
     * compares the UUIDs and bytes itself.
     */
    fun checkBleSameMsg(serviceUUID: UUID, characteristicUUID: UUID, receiveBytes: ByteArray): Boolean {
        val cur = currentMsg ?: return false
        if (cur.mCurSendType != SourceType.BLE ) {
            GovLog.debug("GOM-${cur.mCurSendType?.name ?: ""}") { "------------消息不是蓝牙类型" }
            return false
        }
        val isCheckSame = currentMsg!!.checkMsgSame4Ble(
            serviceUUID,
            characteristicUUID,
            receiveBytes
        )
        // Replies starting with 0xEE only add hex logging of both byte arrays; the match result is
        // unchanged.
        if(receiveBytes[0]==0xEE.toByte()){
            GovLog.debug(tag){"checkSame receiveBytes:${BleUtils.bytesToHex(receiveBytes)}"}
            GovLog.debug(tag){"checkSame:${BleUtils.bytesToHex(currentMsg?.sendBytes)}"}
        }
        return isCheckSame
    }

    fun checkIotSameMsg(cmdFalg: String, receiveBytes: ByteArray): Boolean {
        currentMsg?.let {
            if (it.mCurSendType == SourceType.IOT) {
                val isCheckSame = it.checkMsgSame4Iot(
                    cmdFalg, receiveBytes
                )
                GovLog.warn("GOM-${it.mCurSendType?.name ?: ""}") { "checkIotSameMsg :$isCheckSame" }
                return isCheckSame
            }
        }
        return false
    }

    /**
     * errorCode stays 200 unless the message is a write (not read, not ignore-pack) and its reply
     * has a valid frame header but fails writeSucCheck; a reply with an invalid header is still
     * reported as 200.
     */
    fun deliveryMsgResult(valueBytes: ByteArray, sourceType: SourceType) {
        var errorCode: Int = 200
        currentMsg?.let {
            val needIgnorePackResult = it.needIgnorePackResult ?: false
            if (!needIgnorePackResult) {
                //不属于读指令
                if (it.mIotRead.isFalse()) {
                    //非读指令 进行写结果校验
                    if (CmdConfig.isFrameHeaderValid(valueBytes)) {
                        GovLog.warn("GOM-${sourceType.name}") { "------校验当前写指令结果分发 " }
                        val checkSucMergePack = it.writeSucCheck(valueBytes)
                        if (!checkSucMergePack.isTrue()) {
                            errorCode = ReqCode.codeSendFailed
                        }
                    }
                }

            }
        }
        currentMsg?.callback?.invoke(
            ApiResponse(
                errorCode,
                valueBytes,
                sourceType
            )
        )
        currentMsg = null
        resumeWaiter()

    }

    /**
     * The continuation of the sender suspended in wait4ReceiveCallback, resumed with true.
     */
    private var pendingContinuation: Continuation<Boolean>? = null

    /**
     * Wakes the waiting sender, once: the field is cleared before the resume, since the woken
     * sender may at once send the next message and wait on it here, and a clear after the resume
     * would drop that waiter (its reply then found none, and the queue stood till its timeout).
     */
    private fun resumeWaiter() {
        val waiter = pendingContinuation
        pendingContinuation = null
        waiter?.resume(true)
    }

    /**
     * Must run before wait4ReceiveCallback, which returns at once when its message is not the
     * current one.
     */
    internal suspend fun updateCurrentMsg(message: GMessage<*>) {
        currentMsg = message
    }

    internal fun release() {
        GovLog.verbose("GOM-${currentMsg?.mCurSendType?.name ?: ""}") { "TimeoutHandler release" }
        currentMsg?.let {
            it.callback?.invoke(ApiResponse.resp4UnknowError(it.mCurSendType))
        }
        currentMsg = null
        resumeWaiter()
    }

    /**
     * 等待响应
     */
    internal suspend fun wait4ReceiveCallback(
        message: GMessage<*>,
        lastTime: Long,
        timeOut: Long,
        exception: suspend () -> Unit,
    ) {
        // A reply that arrived between sending and waiting has already cleared currentMsg, so
        // there is nothing to wait for.
        if (message !== currentMsg) {
            GovLog.warn("GOM-${message.mCurSendType?.name ?: ""}") { "结果已经分发结束" }
            return
        }
        // E.g. timeOut 3000 with lastTime 1000 ms ago waits 2000 ms; after 3000 ms or more it
        // throws instead of waiting.
        val remainingTime = timeOut - (System.currentTimeMillis() - lastTime)
        if (remainingTime <= 0) throw Exception("send timeout by remainingTime<0")
        try {
            withTimeout(remainingTime) {
                // The resumed value is discarded, and the caller returns Unit either way.
                suspendCancellableCoroutine<Boolean> { continuation ->
                    currentMsg = message
                    pendingContinuation = continuation
                }
            }

        } catch (e: TimeoutCancellationException) {
            // The hook runs first; then the message, which nothing has cleared, gets a timeout
            // response, and currentMsg is left set.
            GovLog.error("GOM-${message.mCurSendType?.name ?: ""}") { "消息响应超时 $remainingTime ms!" }
            exception()
            currentMsg?.let {
                it.callback?.invoke(ApiResponse.resp4BackTimeOut(message.mCurSendType))
            }
        } catch (e: Exception) {
            // Any other exception, including cancellation of the caller, also yields a timeout
            // response, but the exception hook is not called.
            GovLog.debug("GOM-${message.mCurSendType?.name ?: ""}") { "消息响应异常" }
            currentMsg?.let {
                it.callback?.invoke(ApiResponse.resp4BackTimeOut(message.mCurSendType))
            }
        }
    }



}
