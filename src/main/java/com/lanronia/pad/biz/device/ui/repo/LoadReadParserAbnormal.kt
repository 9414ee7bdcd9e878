/*
 * Decodes a device read reply into an AbnormalState and stores its abnormalState in the
 * repository's modeIdState. transObj4Ble puts the adapter's head bytes in front of the payload,
 * runs parserReport for the generator's sku and device object, and reads the "data" field through
 * Gson with LoadReadParserAbnormalType. The state update runs inside globalLaunch, and the decoded
 * object is returned to the caller either way.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.Gson
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.script.BleReadCmdGenerator
import com.lanronia.script.bean.AbnormalState
import com.lanronia.script.parserReport
import org.json.JSONObject

class LoadReadParserAbnormal(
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
        // A missing "data" key makes the !! throw. A JSON null becomes the text "null", which Gson
        // decodes to null, so nothing is stored.
        val json = JSONObject(report).opt("data")?.toString()!!
        val data: AbnormalState? = Gson().fromJson(json, LoadReadParserAbnormalType().type)
        globalLaunch {
            if (data == null) return@globalLaunch
            GovLog.verbose(repository.tag, AbnormalStateMessage(data))
            repository.modeIdState.value = data.abnormalState
        }
        return data
    }
}
