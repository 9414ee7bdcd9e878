/*
 * Turns IoT status messages of three protocol versions, received through EventBus, into on/off and
 * brightness updates on one shared flow, plus work-state updates on a LiveData. Each handler reads
 * sku, device and state from its message, builds a SkuOnlineState and emits it without suspending.
 * Registration happens when the object is first accessed, so events posted earlier are not
 * received.
 */
package com.lanronia.ctlchannel.iot

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import com.lanronia.ctlchannel.iot.parser.AbsIotManagerV1
import com.lanronia.ctlchannel.iot.parser.StateInfo
import com.lanronia.ctlchannel.iot.protype.v0.CmdStatusV0
import com.lanronia.ctlchannel.iot.protype.v0.IotMsgEvent
import com.lanronia.ctlchannel.iot.protype.v1.CmdStatusV1
import com.lanronia.ctlchannel.iot.protype.v1.IotMsgEventV1
import com.lanronia.ctlchannel.iot.protype.v2.IotMsgEventV2
import com.lanronia.ctlchannel.iot.protype.v2.ResultBrightness
import com.lanronia.ctlchannel.utils.IotStateParseUtils
import com.lanronia.ctlchannel.utils.WorkState
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.json.JsonUtils
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object IotGlobalFlowMgr {
    val TAG = "IotGlobalFlowMgr"
    /**
     * There is no replay, so new collectors only see later states; once 50 values are buffered for
     * a slow collector, the oldest is dropped, so tryEmit always succeeds.
     */
    private val onlineStateFlow = MutableSharedFlow<SkuOnlineState>(
        extraBufferCapacity = 50,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val sharedOnlineStateFlow: SharedFlow<SkuOnlineState> = onlineStateFlow.asSharedFlow()
    /**
     * Filled with postValue, so several updates made before the main thread runs collapse to the
     * last one.
     */
    val workStateLiveData = MutableLiveData<WorkState>()

    init {
        // The guard skips registering an already registered subscriber, which EventBus rejects.
        EventBus.getDefault().takeIf { !it.isRegistered(this) }?.register(this)
    }

    /**
     * A brightness of -1 marks an unknown value; no handler here sets result, so it stays 0.
     */
    @Keep
    class SkuOnlineState(
        var sku: String?,
        var device: String?,
        var isOn: Boolean,
        val brightness: Int = -1,
        val result: Int = 0,
    )

    // Online state and work state from v2 iot messages
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onIotMsgEventV2(event: IotMsgEventV2) {
        val msg = event.msgV2
        /**
         * A state such as {"onOff":1,"brightness":80} yields isOn true and brightness 80; if
         * parsing gives null, nothing is emitted.
         */
        if ("status" == msg.getCmd() && !event.jsonStr.isNullOrEmpty()) {
            val stateJsonStr = Iot.getJsonValue(event.jsonStr, "state")
            val stateInfo = JsonUtils.parse(stateJsonStr, StateInfo::class.java)
            if (stateInfo != null) {
                GovLog.verbose(TAG) { "parseOnline ${msg.sku}-${msg.device} stateJsonStr = $stateJsonStr" }
                val skuOnline = SkuOnlineState(
                    msg.sku, msg.device, stateInfo.onOff == 1,
                    stateInfo.brightness
                )
                onlineStateFlow.tryEmit(skuOnline)
            }
        }
        /**
         * Brightness replies are always reported with isOn true and the parsed brightness.
         */
        if ("brightness" == msg.getCmd()){
            val brightNessJsonStr = Iot.getJsonValue(event.jsonStr, "state")
            val brightNessOnline = JsonUtils.parse(brightNessJsonStr, ResultBrightness::class.java)
            if (brightNessOnline!=null){
                val stateInfoState = SkuOnlineState(
                    msg.sku, msg.device, true,
                    brightNessOnline.brightness
                )
                onlineStateFlow.tryEmit(stateInfoState)
            }
        }

        if (event.jsonStr.contains("op")){

            // Only the two sku values compared here have a work-state parser; any other sku gives
            // null and posts nothing.
            val workState = if("H717D" == msg.sku){
                IotStateParseUtils.parseH717DState(msg.sku, msg.device , event.jsonStr)
            }else
                if ("H7172" == msg.sku){
                    IotStateParseUtils.parseH7172State(msg.sku, msg.device , event.jsonStr)
                }else{
                    null
                }
            // Parsed states with mode -1 are dropped.
            if (workState != null && workState.mode != -1) {
                workStateLiveData.postValue(workState)
            }
        }


    }


    /**
     * Unlike the v2 handler, this handler and the v1 handler emit for every message without
     * checking its cmd.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onIotMsgV0Event(event: IotMsgEvent) {
        val msg = event.msg
        val cmd = msg.cmd
        val read = msg.isRead()
        val entity = CmdStatusV0.parseJson(msg.data)
        val skuOnline = SkuOnlineState(
            msg.sku, msg.device, entity.on,
            entity.brightness
        )
        onlineStateFlow.tryEmit(skuOnline)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onIotMsgV1Event(event: IotMsgEventV1) {
        val iotMsg = event.iotMsg
        val stateJsonStr = Iot.getJsonValue(event.jsonStr, "state")
        GovLog.verbose(TAG) { "stateJsonStr = $stateJsonStr" }
        val state = JsonUtils.parse(stateJsonStr, CmdStatusV1.State::class.java)
        // A missing or unparsable state still emits, as isOn false with brightness -1.
        val skuOnline = SkuOnlineState(
            iotMsg.sku, iotMsg.device, state?.onOff == 1,
            state?.brightness ?: -1
        )
        onlineStateFlow.tryEmit(skuOnline)
    }
}
