/*
 * Decodes a heartbeat report into HeartInfo and feeds it to LoadParserHeartAction, which updates
 * the repository's on/off state. transObj4Ble joins header and payload and passes them to
 * parserReport. It then reads the data field of the resulting JSON and decodes it with the
 * LoadParserHeartType token.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.Gson
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.script.BleReadCmdGenerator
import com.lanronia.script.parserReport
import org.json.JSONObject

class LoadParserHeart(
    private val header: List<Byte>,
    private val generator: BleReadCmdGenerator,
    private val cmdKey: String,
    private val repo: LightRepository
) : ParserAdapter<Any>(header) {
    override fun transObj4Ble(
        validBytes: ByteArray,
        headByte1: Byte,
        headByte2: Byte,
        sourceType: SourceType
    ): Any? {
        // With headBytes null the block is skipped and the final line returns null.
        headBytes?.run {
            if (isEmpty()) return null
            if (sourceType == SourceType.IOT) { // 过滤ble广播，只在ble里解析
                if (first().toByte() == 0xAA.toByte() && get(1).toByte() == 0x01.toByte()) {
                    return null
                }
            }
            // Header bytes come first, then validBytes; a failed Result is rethrown by getOrThrow.
            val json =
                parserReport(
                    generator.sku,
                    generator.deviceObj,
                    cmdKey,
                    byteArrayOf() + headBytes!! + validBytes
                ).getOrThrow()
            return JSONObject(json.toString()).run {
                // If data is absent, opt gives null and the !! throws.
                Gson().fromJson<Any>(opt("data")?.toString()!!, LoadParserHeartType().type)
                    .also { toObject ->
                        globalLaunch { LoadParserHeartAction(toObject, repo).run() }
                    }
            }
        }
        return null
    }

}
