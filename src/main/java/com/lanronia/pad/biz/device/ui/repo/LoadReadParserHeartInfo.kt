/*
 * Decodes a HeartInfo report and fans it out to several repository states and event streams. The
 * reply goes through parserReport like the other read parsers, then Gson decodes its "data" field.
 * Inside globalLaunch, each field that is not -1 overwrites its state. Each non-null report is
 * emitted on heartInfoEvents, and a positive changeMode is emitted on commandEvents.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.Gson
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.script.BleReadCmdGenerator
import com.lanronia.script.bean.HeartInfo
import com.lanronia.script.parserReport
import org.json.JSONObject

class LoadReadParserHeartInfo(
    private val codes: List<Byte>,
    private val generator: BleReadCmdGenerator,
    private val cmdName: String,
    private val repository: HomeAppliancesRepository,
) :
    ParserAdapter<Any>(codes) {
    override fun transObj4Ble(
        validBytes: ByteArray,
        commandType: Byte,
        dataType: Byte,
        sourceType: SourceType,
    ): Any? {
        val heads = headBytes
        if (heads.isNullOrEmpty())
            return null
        // IoT reports with the head 0xAA 0x01 are not parsed
        if (sourceType == SourceType.IOT
            && codes[0] == 0xaa.toByte()
            && codes[1] == 0x01.toByte()
        )
            return null
        val validBytes = ByteArray(0) + heads + validBytes
        val report = parserReport(
            generator.sku,
            generator.deviceObj,
            cmdName,
            validBytes
        ).getOrThrow()
        val json = JSONObject(report).opt("data")?.toString()!!
        val data: HeartInfo? = Gson().fromJson(json, LoadReadParserHeartInfoType().type)
        globalLaunch {
            if (data == null)
                return@globalLaunch
            // A value of -1 marks the field as absent, so the current switch value is kept. A
            // value of 1 sets true, and any other value, such as 0, sets false.
            if (data.switchState != -1)
                repository.switchFlow.value = data.switchState == 1
            // Logged at warn level, unlike the verbose logs of the other parsers.
            GovLog.warn(repository.tag, HeartInfoMessage(data))
            repository.heartInfoEvents.emit(data)
            if (data.abnormalState != -1)
                repository.modeIdState.value = data.abnormalState
            if (data.deviceStatus != -1)
                repository.exceptionCodeState.value = data.deviceStatus
            // Only values above zero count as commands, so 0 or -1 emits nothing.
            if (data.changeMode > 0) {
                GovLog.verbose(repository.tag, ChangeModeFlowMessage(data))
                repository.commandEvents.emit(data.changeMode)
            }
        }
        return data
    }
}
