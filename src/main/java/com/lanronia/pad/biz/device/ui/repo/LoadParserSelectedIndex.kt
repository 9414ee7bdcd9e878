/*
 * Decodes a report whose data field is a single integer and hands it to
 * LoadParserSelectedIndexAction, which writes it to repo.selectedIndex. Header and payload are
 * joined and passed to parserReport with the generator's sku and deviceObj. The data field is then
 * read with Gson as an Int.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.Gson
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.script.BleReadCmdGenerator
import com.lanronia.script.parserReport
import org.json.JSONObject

class LoadParserSelectedIndex(
    private val header: List<Byte>,
    private val generator: BleReadCmdGenerator,
    private val cmdKey: String,
    private val repo: LightRepository
) : ParserAdapter<Any>(header) {

    /**
     * Returns the decoded Int, or null when the header is missing, empty, or an IOT frame begins
     * 0xAA 0x01.
     */
    override fun transObj4Ble(
        validBytes: ByteArray,
        headByte1: Byte,
        headByte2: Byte,
        sourceType: SourceType
    ): Any? {
        headBytes?.run {
            if (isEmpty()) return null
            if (sourceType == SourceType.IOT) { // 过滤ble广播，只在ble里解析
                if (first().toByte() == 0xAA.toByte() && get(1).toByte() == 0x01.toByte()) {
                    return null
                }
            }
            val json =
                parserReport(
                    generator.sku,
                    generator.deviceObj,
                    cmdKey,
                    byteArrayOf() + headBytes!! + validBytes
                ).getOrThrow()
            return JSONObject(json.toString()).run {
                // Example: data 3 decodes to Int 3, which is returned and passed to the action.
                Gson().fromJson<Any>(opt("data")?.toString()!!, LoadParserSelectedIndexType().type)
                    .also { toObject ->
                        globalLaunch { LoadParserSelectedIndexAction(toObject, repo).run() }
                    }
            }
        }
        return null
    }

}
