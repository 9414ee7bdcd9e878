/*
 * Parses a WorkMode read report, returns it, and merges it into the repository. The workMode and
 * modeValue fields update workModeState, while abnormalState goes to modeIdState instead.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.Gson
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.script.BleReadCmdGenerator
import com.lanronia.script.bean.WorkMode
import com.lanronia.script.parserReport
import org.json.JSONObject

class WorkModeReadParser(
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
        // No header bytes means no frame to rebuild, so the report is skipped.
        if (headBytes.isNullOrEmpty())
            return null

        // IOT reports with header 0xAA 0x01 are not parsed here
        if (sourceType == SourceType.IOT){
            if (headerBytes[0].toInt().and(0xFF) == 0xAA && headerBytes[1].toInt().and(0xFF)== 0x01){
                return null
            }
        }

        val payload = ByteArray(0) + headBytes!! + validBytes

        // Header and valid bytes are joined and decoded by parserReport. Any failure there or in
        // the JSON step is thrown to the caller.
        val resStr = parserReport(generator.sku, generator.deviceObj, key, payload).getOrThrow()
        val responseObj = JSONObject(resStr)
        val dataObj = responseObj.opt("data")
        val dataStr = dataObj?.toString()
        val reponse = Gson().fromJson<WorkMode>(dataStr!!, WorkModeTypeToken().type)
        globalLaunch {
            reponse?.also {
                GovLog.v(repository.tag, WorkModeCallbackMessage(it))
                // Changes go onto a copy, so workModeState keeps its old value until the single
                // assignment at the end.
                val oldTemHum = repository.workModeState.value.copy()
                // -1 marks a field the report did not carry
                if (it.workMode != -1){oldTemHum.workMode = it.workMode}
                // Example: a state of workMode 2 and modeValue 5, with a report of workMode -1 and
                // modeValue 3, gives workMode 2 and modeValue 3.
                if (it.modeValue != -1){oldTemHum.modeValue = it.modeValue}
                // abnormalState is never written into workModeState; it only replaces modeIdState.
                if (it.abnormalState != -1){repository.modeIdState.value = it.abnormalState}
                GovLog.v(repository.tag, WorkModeRefreshMessage(oldTemHum))
                repository.workModeState.value = oldTemHum
            }
        }
        return reponse
    }
}
