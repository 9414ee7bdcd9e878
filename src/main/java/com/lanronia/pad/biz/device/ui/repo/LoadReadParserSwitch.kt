/*
 * Decodes a one-value switch reply into an Int and mirrors it into the repository's switchFlow.
 * The reply is prefixed with the head bytes and parsed by parserReport. Its "data" field is then
 * read by Gson as a nullable Int through LoadReadParserIntType.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.Gson
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.script.BleReadCmdGenerator
import com.lanronia.script.parserReport
import org.json.JSONObject

class LoadReadParserSwitch(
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
        // With no head bytes from ParserAdapter, no frame can be built, so null is returned and
        // the repository is left unchanged.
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
        val data: Int? = Gson().fromJson<Int>(json, LoadReadParserIntType().type)
        globalLaunch {
            if (data == null)
                return@globalLaunch
            GovLog.verbose(repository.tag, SwitchStateMessage(data))
            // Only 1 means on; 0, 2 or any other number sets false.
            repository.switchFlow.value = data == 1
        }
        return data
    }
}
