/*
 * Rebuilds a report from header and payload, decodes it with parserReport and Gson, and sends the
 * result to applyWorkMode inside globalLaunch while also returning it.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.Gson
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.script.BleReadCmdGenerator
import com.lanronia.script.parserReport
import org.json.JSONObject

/**
 * Parses one report into a WorkMode and passes it to applyWorkMode.
 */
class LoadParserGeneric(
    private val header: List<Byte>,
    private val generator: BleReadCmdGenerator,
    private val cmdKey: String,
    private val repo: LightRepository
) : ParserAdapter<Any>(header) {
    /**
     * Returns null when headBytes is null or empty, or for an IOT frame whose header starts 0xAA
     * 0x01; otherwise returns the decoded object.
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
                // Example: an IOT header AA 01 stops here, while AA 05 goes on to parsing.
                if (first().toByte() == 0xAA.toByte() && get(1).toByte() == 0x01.toByte()) {
                    return null
                }
            }
            // getOrThrow rethrows a failed parse, so the repository is not touched.
            val json =
                parserReport(
                    generator.sku,
                    generator.deviceObj,
                    cmdKey,
                    byteArrayOf() + headBytes!! + validBytes
                ).getOrThrow()
            // A JSON result lacking a data key makes the !! below throw.
            return JSONObject(json.toString()).run {
                // Read as the WorkMode that applyWorkMode takes.
                Gson().fromJson<Any>(opt("data")?.toString()!!, WorkModeTypeToken().type)
                    .also { toObject ->
                        globalLaunch { repo.applyWorkMode(toObject) }
                    }
            }
        }
        return null
    }

}
