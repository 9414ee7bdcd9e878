/*
 * Decodes a scene-speed report into ScenesSpeedMode and passes it to LoadParserScenesSpeedAction,
 * which stores it in the repository. The payload is prefixed with the header and run through
 * parserReport. The JSON data field is then decoded with the LoadParserScenesSpeedType token.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.Gson
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.script.BleReadCmdGenerator
import com.lanronia.script.parserReport
import org.json.JSONObject

class LoadParserScenesSpeed(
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
        headBytes?.run {
            if (isEmpty()) return null
            // Only IOT-sourced frames get the 0xAA 0x01 header check; the same header from another
            // source is parsed.
            if (sourceType == SourceType.IOT) { // 过滤ble广播，只在ble里解析
                if (first().toByte() == 0xAA.toByte() && get(1).toByte() == 0x01.toByte()) {
                    return null
                }
            }
            // getOrThrow lets a parse failure escape to the caller instead of returning null.
            val json =
                parserReport(
                    generator.sku,
                    generator.deviceObj,
                    cmdKey,
                    byteArrayOf() + headBytes!! + validBytes
                ).getOrThrow()
            return JSONObject(json.toString()).run {
                Gson().fromJson<Any>(opt("data")?.toString()!!, LoadParserScenesSpeedType().type)
                    .also { toObject ->
                        globalLaunch { LoadParserScenesSpeedAction(toObject, repo).run() }
                    }
            }
        }
        return null
    }
}
