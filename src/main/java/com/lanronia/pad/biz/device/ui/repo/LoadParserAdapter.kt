package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.Gson
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.script.BleReadCmdGenerator
import com.lanronia.script.parserReport
import org.json.JSONObject

class LoadParserAdapter constructor(
    private val headPattern: List<Byte>,
    private val generator: BleReadCmdGenerator,
    private val forceScriptInstance: String,
    private val repository: LightRepository
) : ParserAdapter<Any>(headPattern) {
    /**
     * Returns null when no head bytes are set, or for IOT reports whose head is AA 01.
     * Throws if the script parse fails or the report has no "data".
     */
    override fun transObj4Ble(validBytes: ByteArray, b1: Byte, b2: Byte, sourceType: SourceType): Any? {
        val head = headBytes
        if (null == head || head.isEmpty()) return null

        //IOT上报且头为aa 01时不解析
        if (sourceType==SourceType.IOT){
            // As a byte, -86 is 0xAA, matching the "aa" in the comment above.
            val f1 = head[0].toByte() == (-86).toByte()
            if (f1&&head[1].toByte() == 1.toByte()){
                return  null
            }
        }

        // The script receives the head bytes followed by the payload. For example, head AA 01 plus
        // 3 payload bytes gives 5 bytes.
        val bytes = ByteArray(0) + headBytes!! + validBytes
        val report = parserReport(generator.sku, generator.deviceObj, forceScriptInstance, bytes).getOrThrow()
        val opt = JSONObject(report).opt("data")?.toString()
        val t = Gson().fromJson<Any?>(opt!!, WorkModeTypeToken().type)
        // The repository update is launched asynchronously, so t is returned before it is applied.
        globalLaunch { repository.applyWorkMode(t) }
        return t
    }
}
