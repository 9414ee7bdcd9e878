/*
 * Turns the config JSON string into a SpeedInfoResult for the speed popup. parseConfig reads
 * config as a JSON array and hands the text of its first element to parseV1, falling back to
 * parseV2. Both parsers copy speedIndex from this object and defaultIndex from the parsed entry.
 * V1 takes moveIn directly, while V2 takes it from the first bright item's brightValue. Errors are
 * logged and give null instead of throwing.
 */
package com.lanronia.pad.biz.device.bean.response

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.biz.device.bean.light.SpeedInfoResult
import java.io.Serializable

data class SpeedInfo(var config: String = "", var speedIndex: Int = 0, var supSpeed: Boolean = false) :
    Serializable {

    // V1版本解析
    private fun parseV1(jsonStr: String): SpeedInfoResult? {
        try {
            val speedIndex = this.speedIndex
            GovLog.d("showSpeedPopupWindow") { "jsonStr=$jsonStr" }
            // Gson returns null for empty input, so config is null-checked before use.
            val config = Gson().fromJson(jsonStr, SpeedInfoConfig::class.java)
            // An entry without moveIn is not V1
            if (config?.moveIn != null) {
                val result = SpeedInfoResult()
                result.defaultIndex = config.defaultIndex
                result.moveIn = config.moveIn
                result.speedIndex = speedIndex
                return result
            }
        } catch (e: Exception) {
            GovLog.d("showSpeedPopupWindow") { "parse config v1 error:${e.message}" }
            e.printStackTrace()
        }
        return null
    }

    // V2 版本解析
    private fun parseV2(jsonStr: String): SpeedInfoResult? {
        try {
            val speedIndex = this.speedIndex
            val speedInfoV2 = Gson().fromJson(jsonStr, SpeedInfoConfigV2::class.java)
            if (speedInfoV2 != null && speedInfoV2.bright != null) {
                // Only the first bright item is read; an empty bright list leaves V2 returning
                // null.
                val bright = speedInfoV2.bright?.firstOrNull()
                if (bright != null) {
                    val result = SpeedInfoResult()
                    result.defaultIndex = speedInfoV2.defaultIndex
                    result.speedIndex = speedIndex
                    result.moveIn = bright.brightValue
                    return result
                }
            }
        } catch (e: Exception) {
            GovLog.d("showSpeedPopupWindow") { "parse V2 error:${e.message}" }
        }
        return null
    }

    /**
     * Only the first entry of the config list is used. Its JSON is tried as V1, then as V2. V2 runs
     * only when V1 throws or parses to null. An empty list or any parse error returns null.
     */
    fun parseConfig(): SpeedInfoResult? {
        try {
            // Input that is not a JSON array throws here and ends in the catch below.
            val list = Gson().fromJson(config, JsonArray::class.java)
            if (list != null) {
                val entity = list.firstOrNull()
                if (entity != null) {
                    // toString re-serializes the element as JSON text so each parser can map it
                    // onto its own config class.
                    var result = parseV1(entity.toString())
                    if (result != null) {
                        // configStr holds the whole array string, not only the entry that was
                        // parsed.
                        result.configStr = config
                        GovLog.i("showSpeedPopupWindow") { "------>>>parse v1" }
                        return result
                    }
                    result = parseV2(entity.toString())
                    if (result != null) {
                        result.configStr = config
                        GovLog.i("showSpeedPopupWindow") { "------>>>parse v2" }
                        return result
                    }
                }
            }

        } catch (e: Exception) {
            GovLog.d("showSpeedPopupWindow") { "parse config v1 error:${e.message}" }
            e.printStackTrace()
        }
        return null
    }
}
