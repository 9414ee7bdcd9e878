/*
 * Decodes a switch report whose data field is an integer and hands it to LoadParserSwitchAction,
 * which maps it onto repo.onOffState. The header and validBytes are concatenated and parsed by
 * parserReport using the generator's sku, deviceObj and cmdKey. The data field is then read with
 * Gson as an Int.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.Gson
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.script.BleReadCmdGenerator
import com.lanronia.script.parserReport
import org.json.JSONObject

class LoadParserSwitch(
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
        // Null headBytes skip this block and reach the final return null.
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
                // A missing data key makes opt return null and the !! throw.
                Gson().fromJson<Any>(opt("data")?.toString()!!, LoadParserSwitchType().type)
                    .also { toObject ->
                        globalLaunch { LoadParserSwitchAction(toObject, repo).run() }
                    }
            }
        }
        return null
    }

}
