/*
 * Rebuilds a TemCalibration read report from its header and valid bytes and decodes it with
 * parserReport and Gson. The result replaces temCalibrationState in the repository and is also
 * returned.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.Gson
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.script.BleReadCmdGenerator
import com.lanronia.script.bean.TemCalibration
import com.lanronia.script.parserReport
import org.json.JSONObject

class TemCalibrationReadParser (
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
        // A null or empty headBytes returns null before any decoding.
        if (headBytes.isNullOrEmpty())
            return null

        // IOT reports with header 0xAA 0x01 are not parsed here
        if (sourceType == SourceType.IOT){
            // This check indexes headerBytes at 0 and 1, so it needs two entries. The 0xFF mask
            // makes each signed byte compare as a value from 0 to 255.
            if (headerBytes[0].toInt().and(0xFF) == 0xAA && headerBytes[1].toInt().and(0xFF)== 0x01){
                return null
            }
        }

        val payload = ByteArray(0) + headBytes!! + validBytes

        val resStr = parserReport(generator.sku, generator.deviceObj, key, payload).getOrThrow()
        val responseObj = JSONObject(resStr)
        val dataObj = responseObj.opt("data")
        val dataStr = dataObj?.toString()
        // If data is JSON null, Gson yields null, so the repository is left as it is and null is
        // returned.
        val reponse = Gson().fromJson<TemCalibration>(dataStr!!, TemCalibrationTypeToken().type)
        globalLaunch {
            reponse?.also {
                GovLog.v(repository.tag, TemCalibrationMessage(it))
                repository.temCalibrationState.value = reponse
            }
        }

        return reponse
    }
}
