/*
 * Holds one device SKU's configuration and reads BLE settings out of the configValue JSON string.
 * Each helper parses configValue afresh on every call, so its result follows later changes to that
 * var.
 */
package com.lanronia.pad.common.bean.respone

import androidx.annotation.Keep
import com.lanronia.script.api.SkuProtocolBean
import org.json.JSONObject

@Keep
data class SkuConfigResponse(

    //设备类型编号
    var sku: String? = "",
    //pad图
    var padImgUrl: String? = "",
    //设备参数JSON字符串，json格式如下，例如{"serviceUuid": "494ei9f8-afwkkd-11efs","characteristicUuid": "wsqw-12h23d-dad2d"}，
    var configValue: String? = "",
    //版本号
    var configVersion: Int? = null,
    var pkgConfig: SkuProtocolBean? = null,
    var supports: List<SkuFunctionConfig>? = null,
) {

    /**
     * Returns the service and characteristic UUIDs only when both keys are present and non-blank;
     * a missing key reads as empty, so JSON with only serviceUuid gives null.
     */
    fun getBleConfig(): Pair<String, String>? {
        if (configValue.isNullOrBlank())
            return null
        val json = JSONObject(configValue!!)
        val serviceUUID = if (json.has(device_serviceUuid)) json.getString(device_serviceUuid) else ""
        val characteristic = if (json.has(device_characteristicUuid)) json.getString(device_characteristicUuid) else ""
        if (serviceUUID.isNotBlank() && characteristic.isNotBlank()) {
            return Pair(serviceUUID, characteristic)
        }
        return null
    }

    /**
     * True only when supportMtuCmd is present and equals 1, so a value of 0 or 2 gives false.
     */
    fun isSupportMtu(): Boolean {
        if (configValue.isNullOrBlank())
            return false
        val json = JSONObject(configValue!!)
        if (json.has(device_support_mtu_cmd)) {
            val supportMtuCmd = json.getInt(device_support_mtu_cmd)
            return supportMtuCmd == 1;
        }
        return false
    }

    companion object {
        const val device_serviceUuid = "serviceUuid"
        const val device_characteristicUuid = "characteristicUuid"
        const val device_support_mtu_cmd = "supportMtuCmd"
    }

}
