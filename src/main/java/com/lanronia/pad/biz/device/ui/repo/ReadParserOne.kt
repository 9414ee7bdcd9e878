/*
 * Parses a read report whose data is a single value and returns that value. The value is also
 * passed to readParserOneAction, whose block runs through globalLaunch and sets the repository's
 * switchFlow. The block is built by a separate internal function, so other code in the package can
 * reuse it.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.Gson
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.script.BleReadCmdGenerator
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.script.parserReport
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class ReadParserOne(
    private val headerBytes: List<Byte>,
    private val generator: BleReadCmdGenerator,
    private val key: String,
    private val repository: HomeAppliancesRepository,
) : ParserAdapter<Any>(headerBytes) {
    override fun transObj4Ble(
        validBytes: ByteArray,
        crc1: Byte,
        crc2: Byte,
        sourceType: SourceType
    ): Any? {
        // Without header bytes no payload can be rebuilt, so nothing is parsed.
        if (headBytes.isNullOrEmpty())
            return null

        // IOT reports with header 0xAA 0x01 are not parsed here
        if (sourceType == SourceType.IOT){
            // On this path headerBytes must hold at least two entries. Each byte is masked with
            // 0xFF so that it compares as unsigned.
            if (headerBytes[0].toInt().and(0xFF) == 0xAA && headerBytes[1].toInt().and(0xFF)== 0x01){
                return null
            }
        }

        // The header goes back in front of the valid bytes, so a 2-byte header and 5 valid bytes
        // make a 7-byte payload for parserReport.
        val payload = ByteArray(0) + headBytes!! + validBytes

        val resStr = parserReport(generator.sku, generator.deviceObj, key, payload).getOrThrow()
        val responseObj = JSONObject(resStr)
        val dataObj = responseObj.opt("data")
        val dataStr = dataObj?.toString()
        // A data field missing from the JSON fails at dataStr!!, and a failed parserReport result
        // has already been thrown above.
        val reponse = Gson().fromJson<Any>(dataStr!!, IntParserTypeToken().type)
        globalLaunch(block = readParserOneAction(reponse,readIotType = null,repository = repository))
        return reponse
    }
}

/**
 * The Int read back is the power switch: 1 is on, any other value off; null changes nothing.
 * readIotType is not used for this report.
 */
internal fun readParserOneAction(
    data: Any?,
    readIotType: String?,
    repository: HomeAppliancesRepository
): suspend CoroutineScope.() -> Unit = {
    (data as Int?)?.let {
        // This runs only when data is a non-null Int. Any other non-null type makes the cast above
        // throw inside the launched block.
        GovLog.verbose(repository.tag, SwitchStateMessage(it))
        repository.switchFlow.value = it == 1
    }
}
