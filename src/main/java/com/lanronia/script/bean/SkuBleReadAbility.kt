/*
 * Builds a SkuBleReadAbility from JSON with a "bleRead" array and a "sku" field. Each array
 * element is an object whose first key names a list: each plain string adds the first value of
 * BleUtils.parseBleBytes, and a bleDefine entry may add two values. The list goes into bleReadMap
 * under that key.
 */
package com.lanronia.script.bean

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.utils.BleUtils
import org.json.JSONArray
import org.json.JSONObject

data class SkuBleReadAbility(
    val bleReadMap: HashMap<String, List<Int>>,
    val sku: String
) {
    companion object {
        fun parserJson(jsonString: String): SkuBleReadAbility {
            val bleReadMap = HashMap<String, List<Int>>()
            val json = JSONObject(jsonString)
            val bleReadJson = json.getJSONArray("bleRead")
            val sku = json.optString("sku")
            bleReadJson.foreach {
                // Here it is the index, and getJSONObject is called on bleReadJson, the foreach
                // receiver.
                val bleCmdObject = getJSONObject(it)
                // Only the first key is read; an object with no keys makes next() throw.
                val firstKey = bleCmdObject.keys().next()
                val bleDataJson = bleCmdObject.getJSONArray(firstKey)
                val allDate = mutableListOf<Int>()
                for (r in 0 until bleDataJson.length()) {
                    // For an object entry getString returns its JSON text, so the contains check
                    // also catches bleDefine objects.
                    val content = bleDataJson.getString(r)
                    if (content.contains("bleDefine")) {
                        val contentArray = bleDataJson.getJSONObject(r)
                        val contentZeroElement =
                            contentArray.getJSONArray(contentArray.keys().next())
                        // A two-value bleDefine entry supplies the values and ends this key's list
                        if (contentZeroElement.length() == 2) {
                            contentZeroElement.foreach {
                                val ableContent = contentZeroElement.getString(it)
                                allDate.add(BleUtils.parseBleBytes(ableContent)[0])
                            }
                            break
                        }
                    } else {
                        allDate.add(BleUtils.parseBleBytes(content)[0])
                    }
                }
                // A key that appears again replaces the earlier list.
                bleReadMap[firstKey] = allDate
                GovLog.d("SkuBleReadAbility") { "parserJson  key:$firstKey,Value: ${allDate.toJson()} " }
            }
            return SkuBleReadAbility(bleReadMap, sku)
        }
    }
}

/**
 * Runs action for each index of the array, with the array as receiver.
 */
private inline fun JSONArray.foreach(action: JSONArray.(Int) -> Unit) {
    for (i in 0 until length()) action(i)
}
