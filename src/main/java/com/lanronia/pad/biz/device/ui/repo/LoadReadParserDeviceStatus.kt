/*
 * Decodes a device read reply into a DeviceStatus and stores its deviceStatus in the repository's
 * exceptionCodeState. It follows the same route as the other read parsers: head bytes plus payload
 * go to parserReport, and Gson decodes the "data" field with LoadReadParserDeviceStatusType. The
 * update then runs inside globalLaunch.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.Gson
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.script.BleReadCmdGenerator
import com.lanronia.script.bean.DeviceStatus
import com.lanronia.script.parserReport
import org.json.JSONObject

class LoadReadParserDeviceStatus(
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
        // Head bytes come first, then the payload, so a 2-byte head and 5 payload bytes give a
        // 7-byte frame. The parameter of the same name is shadowed from here on.
        val validBytes = ByteArray(0) + heads + validBytes
        // A failed parse result is rethrown to the caller by getOrThrow.
        val report = parserReport(
            generator.sku,
            generator.deviceObj,
            cmdName,
            validBytes
        ).getOrThrow()
        val json = JSONObject(report).opt("data")?.toString()!!
        val data: DeviceStatus? = Gson().fromJson(json, LoadReadParserDeviceStatusType().type)
        globalLaunch {
            if (data == null)
                return@globalLaunch
            GovLog.verbose(repository.tag, DeviceStatusMessage(data))
            repository.exceptionCodeState.value = data.deviceStatus
        }
        return data
    }
}
