/*
 * Parses a BLE heartbeat frame for the view model. The frame is cast to bytes and checked for
 * size, then its valid bytes and first two raw bytes go to the "subSwitch" parser that the
 * repository loads.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.ctlchannel.resp.ApiResponse
import com.lanronia.pad.base.utils.utils.BleUtils
import java.util.UUID

suspend inline fun LightShareVM.parseHeartBeat(apiResponse: ApiResponse<Any>, checkHeaderBytes: List<Byte>, serviceUuid: UUID){
    // This cast throws if the data is not a ByteArray.
    val bleBytes = (apiResponse.data) as ByteArray
    // Only complete 20-byte BLE frames are parsed
    if (bleBytes.size != 20) {
        return
    }
    val bytes = BleUtils.extractValidBytes(bleBytes)
    val adapter: ParserAdapter<*>? =
        repo.loadParser(checkHeaderBytes, serviceUuid, cmdKey = "subSwitch")
    // If no parser matches, the frame is dropped silently.
    adapter?.transObj4Ble(bytes, bleBytes[0], bleBytes[1], SourceType.BLE)
}
