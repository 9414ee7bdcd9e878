/*
 * Turns device status and write results, delivered as JSON strings, into Kotlin flows and a
 * response channel. dispatchStatus stores two text values, parses the "state" object into a
 * StateInfo, and, when needWrite is set, turns the "op" object into per-command byte arrays.
 * parseStatusV0 and parseWriteV0 do the same work for the v0 format. The on/off and state flows
 * replay their latest value to new collectors. Most paths also send an IotResponse on
 * responseChannel from a launched coroutine.
 */
package com.lanronia.ctlchannel.iot

import androidx.annotation.Keep
import com.lanronia.ctlchannel.iot.parser.AbsIotManagerV1
import com.lanronia.ctlchannel.iot.parser.StateInfo
import com.lanronia.ctlchannel.iot.protype.v0.CmdStatusV0
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.base.utils.utils.ParseUtils
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject

class CommIotParserCallback {
    val logTag = "GOM-Iot-Parser"

    val onOffFlow: MutableSharedFlow<Boolean> = MutableSharedFlow(replay = 1)
    val stateInfoFlow: MutableSharedFlow<StateInfo> = MutableSharedFlow(replay = 1)
    val primaryTextFlow = MutableStateFlow<String?>(null)
    val secondaryTextFlow = MutableStateFlow<String?>(null)
    /**
     * Channel() with no capacity is a rendezvous channel, so send suspends until a receiver takes
     * the value; every send here therefore runs inside globalLaunch.
     */
    val responseChannel: Channel<IotResponse> = Channel()

    /**
     * Reports the outcome of a write for cmd as writeState, with no command bytes.
     */
    fun sendWriteResult(writeSuc: Boolean, cmd: String){
        globalLaunch{
            responseChannel.send(IotResponse(cmd, null, writeSuc))
        }
    }

    fun dispatchStatus(
        needWrite: Boolean,
        master: String?,
        sub: String?,
        cmd: String,
        data: String?
    ) {
        // Null or empty data returns before the text flows are touched, so they keep their
        // previous values.
        if (data.isNullOrEmpty()) return

        primaryTextFlow.value = master
        secondaryTextFlow.value = sub

        parseState(cmd, data)
        if (needWrite) parseWrite(cmd, data)
    }

    fun parseState(cmdFlag: String, json: String) {
        val stateJson = Iot.getJsonValue(json, "state")
        val stateInfo = JsonUtils.parse(stateJson, StateInfo::class.java)
        if (stateInfo != null) {
            // An onOff of -1 emits nothing; 1 emits true and any other value emits false.
            if (stateInfo.onOff != -1) {
                onOffFlow.tryEmit(stateInfo.onOff == 1)
            }
            GovLog.verbose(logTag) { "stateJsonFLow = ${stateInfo.toJson()}" }
            stateInfoFlow.tryEmit(stateInfo)

            // The fourth argument sets statusStateTrigger to true, with no bytes and no write
            // state.
            globalLaunch {
                responseChannel.send(IotResponse(cmdFlag, null, null, true))
            }
        }
    }

    fun parseStateV1(cmdFlag: String, json: String) {
        val stateJson = Iot.getJsonValue(json, "state")
        val stateInfo = JsonUtils.parse(stateJson, StateInfo::class.java)
        if (stateInfo != null) {
            if (stateInfo.onOff != -1) {
                onOffFlow.tryEmit(stateInfo.onOff == 1)
            }
            GovLog.verbose(logTag) { "stateJsonFLow = ${stateInfo.toJson()}" }
            stateInfoFlow.tryEmit(stateInfo)

            globalLaunch {
                responseChannel.send(IotResponse(cmdFlag, null, null, true))
            }
        }
    }

    fun parseWrite(cmdFlag: String, json: String?) {
        if (json.isNullOrEmpty()) {
            GovLog.debug(logTag) { "parseWrite:json is null!!" }
            return
        }
        globalLaunch {
            // 如果写入接口对应向设备写了多条指令
            val opJsonStr = Iot.getJsonValue(json, "op")
            GovLog.verbose(logTag) { "cmdFlag：${cmdFlag} opJsonStr = $opJsonStr" }
            // An absent or empty "op" still sends one response, marked with statusStateTrigger
            // true.
            if (opJsonStr.isNullOrEmpty()) {
                responseChannel.send(IotResponse(cmdFlag, null, null, true))
                return@globalLaunch
            }
            // Unparseable op JSON ends the coroutine without any response. Otherwise each ptBytes
            // entry becomes its own IotResponse, sent in list order, and each send waits for a
            // receiver.
            val pt = JsonUtils.parse(opJsonStr, ParseUtils.ResultPt::class.java) ?: return@globalLaunch
            val ptList = pt.ptBytes!!
            if (ptList.isEmpty()) return@globalLaunch
            ptList.forEach {
                responseChannel.send(IotResponse(cmdFlag, it))
            }
        }
    }

    /**
     * v0 的命令需要自行根据 cmd 结果解析状态。
     */
    fun parseWriteV0(cmdFlag: String, json: String, needWrite: Boolean) {
        // Only "brightness" changes state here. Other commands just get the response below.
        if (cmdFlag == "brightness") {
            try {
                // replayCache[0] throws when no state has been emitted yet. The catch then skips
                // the update, but the response is still sent. copy() builds a new StateInfo rather
                // than changing the replayed one.
                val stateInfo = stateInfoFlow.replayCache[0].copy()
                val jsonObject = JSONObject(json)
                // optInt gives 0 when "val" is missing, so {"val":80} sets brightness to 80 and {}
                // sets it to 0.
                val brightVal = jsonObject.optInt("val")
                stateInfo.brightness = brightVal
                GovLog.verbose(logTag) { "stateJsonFLow = ${stateInfo.toJson()}" }
                stateInfoFlow.tryEmit(stateInfo)
            } catch (e: Exception) {
                GovLog.debug(logTag) { "parseWriteV0-error:, e: ${e.message}" }
            }
        }
        globalLaunch {
            responseChannel.send(IotResponse(cmdFlag, null, null, true))
        }
    }

    /**
     * Unlike the other paths, this one sends nothing on responseChannel. A missing color becomes a
     * null ColorBean, and on maps to onOff 1 or 0.
     */
    fun parseStatusV0(needWrite: Boolean, cmd: String, data: String) {
        if (data.isEmpty()) return
        val cmdStatus = CmdStatusV0.parseJson(data)
        primaryTextFlow.value = cmdStatus.softVersion
        secondaryTextFlow.value = cmdStatus.wifiSoftVersion

        onOffFlow.tryEmit(cmdStatus.on)
        val tmpOnOff = if (cmdStatus.on) 1 else 0
        val colorBean = cmdStatus.color?.let{ StateInfo.ColorBean(it.red, it.green, it.blue)}

        val newState = StateInfo(tmpOnOff, cmdStatus.brightness, cmdStatus.mode, cmdStatus.colorTemInKelvin, colorBean)
        stateInfoFlow.tryEmit(newState)
    }

    @Keep
    class IotResponse(
        val cmdFlag: String,
        val cmdBytes: ByteArray?,
        val writeState: Boolean? = null,
        var statusStateTrigger: Boolean = false
    )

    @Keep
    data class State(val onOff: Int, val result: Int)
}
