/*
 * Turns BLE read replies that match the given check bytes into a bound-device status. transObj4Ble
 * rebuilds the full reply frame, runs it through parserReport, reads the report's data field as
 * JSON and deserializes it. The result goes to the repository's bindDeviceState inside
 * globalLaunch and is also returned to the caller.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.google.gson.Gson
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.script.BleReadCmdGenerator
import com.lanronia.script.bean.BindDevice
import com.lanronia.script.parserReport
import org.json.JSONObject

class ReadParserAdapter(
    private val checkBytes: List<Byte>,
    private val generator: BleReadCmdGenerator,
    private val instance: String,
    private val repository: HomeAppliancesRepository
) :
    ParserAdapter<Any>(checkBytes) {

    override fun transObj4Ble(
        validBytes: ByteArray,
        b1: Byte,
        b2: Byte,
        sourceType: SourceType
    ): Any? {
        // Without head bytes the reply frame cannot be rebuilt, so nothing is parsed.
        if (headBytes.isNullOrEmpty()) return null
        // IOT reports with the 0xAA 0x01 head are not parsed here
        if (sourceType == SourceType.IOT && checkBytes[0] == 0xAA.toByte() && checkBytes[1] == 0x01.toByte()) {
            return null
        }
        // The head bytes are placed before the payload so that parserReport receives the complete
        // reply frame.
        val replyEvent = ByteArray(0) + headBytes!! + validBytes
        // getOrThrow passes any parsing failure on to the caller instead of returning null.
        val report = parserReport(generator.sku, generator.deviceObj, instance, replyEvent).getOrThrow()
        val opt = JSONObject(report).opt("data")?.toString()
        val deviceStatus = Gson().fromJson<Any?>(opt!!, BindDeviceTypeToken().type)
        // The repository is updated inside globalLaunch, while the parsed object is returned right
        // away.
        globalLaunch {
            (deviceStatus as BindDevice?)?.let {
                GovLog.verbose(repository.tag) { "绑定设备状态刷新：$it" }
                repository.bindDeviceState.value = it
            }
        }
        return deviceStatus
    }
}
