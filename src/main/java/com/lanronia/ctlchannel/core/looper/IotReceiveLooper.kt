/*
 * Consumes parsed IoT responses from a channel and dispatches each one by kind. Send
 * acknowledgements and status triggers go to TimeoutHandler.handleIotResponse. Data bytes either
 * complete a pending request or are published on receiveFlow. The loop ends quietly on a closed
 * channel, rethrows cancellation, and logs and continues on any other exception.
 */
package com.lanronia.ctlchannel.core.looper

import android.util.Log
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.iot.CommIotParserCallback
import com.lanronia.pad.base.core.logger.GovLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * iot  SharedFlow
 */
class IotReceiveLooper(
    private val timeoutHandler: TimeoutHandler,
) {
    val tag = "GOM-Iot-Receive"

    // 主动监听的buffer
    private val mutableReceiveFlow: MutableSharedFlow<ByteArray> =
        MutableSharedFlow(extraBufferCapacity = 50, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val receiveFlow = mutableReceiveFlow.asSharedFlow()


    private fun dispatchResponse(response: CommIotParserCallback.IotResponse) {
        // writeState != null -> 发送结果 ack
        if (response.writeState == null) {
            val cmdBytes = response.cmdBytes
            val isStatusTrigger = response.statusStateTrigger
            if (isStatusTrigger) {
                // 状态触发
                timeoutHandler.handleIotResponse(response.cmdFlag, true)
            } else if (cmdBytes != null && cmdBytes.isNotEmpty()) {
                val checkSame = timeoutHandler.checkIotSameMsg(response.cmdFlag, cmdBytes)
                if (checkSame) {
                    timeoutHandler.deliveryMsgResult(cmdBytes, SourceType.IOT)
                } else {
                    // Bytes that match no pending request are published to any collectors.
                    mutableReceiveFlow.tryEmit(cmdBytes)
                }
                return
            }
        } else {
            // 发送控制指令 ack
            timeoutHandler.handleIotResponse(response.cmdFlag, response.writeState!!)
        }
    }

    /**
     * 判断是否正在进行消息循环
     */
    var isRunning: Boolean
        get() = running
        set(value) {
            running = value
        }
    private var running = false
    var responseChannel: Channel<CommIotParserCallback.IotResponse>? = null

    /**
     * 开始循环接收消息
     */
    suspend fun startReceiveLoop(channel: Channel<CommIotParserCallback.IotResponse>) {
        running = true
        this.responseChannel = channel
        while (running) {
            try {
                val response = channel.receive()
                dispatchResponse(response)
            } catch (e: ClosedReceiveChannelException) {
                running = false
                break
            } catch (e: CancellationException) {
                running = false
                throw e
            } catch (e: Exception) {
                Log.e(tag, "startReceiveLoop", e)
                GovLog.error(tag,{"startReceiveLoop"},e)
            }
        }
    }



}
