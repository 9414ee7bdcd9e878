/*
 * Runs a BLE receive loop that takes each BgcMsg from a channel and routes it through three checks
 * in a fixed order. A message matching a pending request goes to the TimeoutHandler. A heartbeat
 * match goes to the heartbeat callback. Anything else reaches receiveFlow only if the registered
 * filter accepts it. startReceiveLoop sets the heartbeat and channel that deliveryResult reads,
 * and release clears the filter and heartbeat and lowers the loop flag.
 */
package com.lanronia.ctlchannel.core.looper

import com.lanronia.ctlchannel.ble.BgcMsg
import com.lanronia.ctlchannel.core.IFilter
import com.lanronia.ctlchannel.core.NoFilterBleReportHandler
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.heart.HeartGMessage
import com.lanronia.ctlchannel.resp.ApiResponse
import com.lanronia.ctlchannel.utils.isTrue
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.utils.BleUtils
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import java.util.UUID

/**
 * BLE 接收循环
 */
class BleReceiveLooper(private val timeoutHandler: TimeoutHandler) {
    val tag = "GOM-Ble-Receive"

    // 主动监听的buffer
    private val mutableReceiveFlow: MutableSharedFlow<BgcMsg> =
        MutableSharedFlow(
            extraBufferCapacity = 20,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    val receiveFlow = mutableReceiveFlow.asSharedFlow()



    /**
     * Stays null until registerClientReport is called and is set back to null by release.
     */
    private var reportFilter: IFilter? = null;


    /**
     * 注册Handler来获取关键数据
     * @param client 过滤器，不传默认不用过滤
     */
    fun registerClientReport(client: IFilter = NoFilterBleReportHandler()) {
        this.reportFilter = client
    }

    var receiveChannel: ReceiveChannel<BgcMsg>? = null
    var heartMessage: HeartGMessage? = null;
    suspend fun deliveryResult(
        serviceUUID: UUID,
        characterUUID: UUID,
        value: ByteArray
    ) {
        // The order of checks matters: a message claimed by the pending-request check or the
        // heartbeat check returns early, so the filter and collectors never see it.
        val isVerifySame = timeoutHandler.checkBleSameMsg(serviceUUID, characterUUID, value)
        if (isVerifySame) {
            timeoutHandler.deliveryMsgResult(value, SourceType.BLE)
            return
        }
        // 心跳处理
        val checkBleHeart = heartMessage?.checkMsgSame4Ble(serviceUUID, characterUUID, value) == true
        if (checkBleHeart) {
            heartMessage?.callback?.invoke(ApiResponse(code = 200, data = value, sourceType = SourceType.BLE))
            return
        }

        // 未注册过滤器时不分发
        val checkSame = reportFilter?.accept(serviceUUID, characterUUID, value).isTrue()
        GovLog.info(tag) {
            "deliveryResult-checkSame:${checkSame}  receiver: ${BleUtils.formatBytes(value)}"
        }
        if (checkSame) {
            mutableReceiveFlow.emit(BgcMsg(serviceUUID, characterUUID, value))
        }
    }

    private var receiving = false;

    /**
     * 开始循环接收消息
     */
    suspend fun startReceiveLoop(channel: ReceiveChannel<BgcMsg>, heart: HeartGMessage?) {
        this.heartMessage = heart;
        receiving = true
        this.receiveChannel = channel
        // The flag is checked only after a message arrives, so release takes effect once the next
        // receive returns. A closed channel makes receive throw outside the try, which ends the
        // loop with that exception.
        while (receiving) {
            val msg = channel.receive()
            try {
                val address = msg.serviceUUID
                val write = msg.characteristicUUID
                val value = msg.value
                GovLog.debug(tag) { "receive receiveChanel = ${BleUtils.formatBytes(msg.value)}" }
                // Exceptions from routing are logged and the loop goes on to the next message.
                deliveryResult(address, write, value)
            } catch (e: Exception) {
                GovLog.error(tag,{"蓝牙消息轮询"},e)
            }
        }
    }

    /**
     * 停止接收
     */
    fun release() {
        GovLog.debug(tag) { "BleReceiveLooper stop!" }
        // Clearing these means later messages skip the heartbeat check and are not emitted by the
        // filter step.
        reportFilter = null
        heartMessage = null
        receiving = false
    }

    val sharedReceiveFlow: SharedFlow<BgcMsg>
        get() = receiveFlow
}
