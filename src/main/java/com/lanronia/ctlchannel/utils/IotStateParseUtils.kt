package com.lanronia.ctlchannel.utils

import com.lanronia.ctlchannel.iot.Iot
import com.lanronia.ctlchannel.iot.protype.v1.CmdStatusV1
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.json.JsonUtils

/**
 * Work state of the appliances that report one over IoT. code and data name the device (sku,
 * device, as GovDatabaseManager.updateDeviceStatus takes them), mode is the work mode of the
 * reply's state; null when the reply has no state.
 */
object IotStateParseUtils {
    private const val TAG = "IotStateParseUtils"

    fun parseH717DState(sku: String?, device: String?, jsonStr: String): WorkState? {
        GovLog.verbose(TAG, IotH717DStatusLog(jsonStr))
        return parseState(sku, device, jsonStr)
    }

    fun parseH7172State(sku: String?, device: String?, jsonStr: String): WorkState? {
        GovLog.verbose(TAG, IotH7172StatusLog(jsonStr))
        val workState = parseState(sku, device, jsonStr) ?: return null
        GovLog.verbose(TAG, IotH7172ResultLog(workState))
        return workState
    }

    private fun parseState(sku: String?, device: String?, jsonStr: String): WorkState? {
        val state = JsonUtils.parse(Iot.getJsonValue(jsonStr, "state"), CmdStatusV1.State::class.java)
            ?: return null
        return WorkState().apply {
            code = sku.orEmpty()
            data = device.orEmpty()
            mode = state.mode
        }
    }
}
