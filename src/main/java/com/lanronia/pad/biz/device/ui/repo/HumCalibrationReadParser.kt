/*
 * Turns a HumCalibration read report into an object. The raw frame goes through parserReport, and
 * the JSON data field is mapped with Gson. The result is returned and also stored in the
 * repository's humCalibrationState.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.Gson
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.script.BleReadCmdGenerator
import com.lanronia.script.bean.HumCalibration
import com.lanronia.script.parserReport
import org.json.JSONObject

class HumCalibrationReadParser (
    private val headerBytes: List<Byte>,
    private val generator: BleReadCmdGenerator,
    private val key: String,
    private val repository: HomeAppliancesRepository
) : ParserAdapter<Any>(headerBytes) {

    override fun transObj4Ble(
        validBytes: ByteArray,
        crc1: Byte,
        crc2: Byte,
        sourceType: SourceType
    ): Any? {
        // With no header bytes the frame cannot be rebuilt, so it is dropped.
        if (headBytes.isNullOrEmpty())
            return null

        // IOT reports with header 0xAA 0x01 are not parsed here
        if (sourceType == SourceType.IOT){
            // Masking with 0xFF compares each byte as unsigned: 0xAA is -86 as a Byte, and -86 and
            // 0xFF gives 170.
            if (headerBytes[0].toInt().and(0xFF) == 0xAA && headerBytes[1].toInt().and(0xFF)== 0x01){
                return null
            }
        }

        val payload = ByteArray(0) + headBytes!! + validBytes

        // A failed parserReport result is rethrown to the caller of transObj4Ble.
        val resStr = parserReport(generator.sku, generator.deviceObj, key, payload).getOrThrow()
        val responseObj = JSONObject(resStr)
        val dataObj = responseObj.opt("data")
        val dataStr = dataObj?.toString()
        val reponse = Gson().fromJson<HumCalibration>(dataStr!!, HumCalibrationTypeToken().type)
        globalLaunch {
            reponse?.also {
                GovLog.v(repository.tag, HumCalibrationMessage(it))
                // The whole object is replaced here, while WorkModeReadParser merges field by
                // field.
                repository.humCalibrationState.value = reponse
            }
        }

        return reponse
    }
}
