/*
 * Holds a light's RGB color and color temperature, each with its own validity flag, and stores
 * them as JSON under the key "sku/deviceId/ColorMode". loadLocal copies all four fields from the
 * stored copy into this instance.
 */
package com.lanronia.pad.biz.device.bean.light

import androidx.annotation.Keep
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.utils.json.JsonUtils

@Keep
class ColorMode {

	var color = 0xFFFFFF
	var isColorValid = false;

	var colorTem = 2000
	var isColorTemValid = false;

	//region 持久化
	suspend fun loadLocal(sku: String, deviceId: String) {
		val key = ColorMode::class.java.simpleName
		val json = GovStorageUtils.getInstance().getString("$sku/$deviceId/$key")
		// If no stored object parses, the method returns early and the fields keep their current
		// values: 0xFFFFFF, 2000 and both flags false on a new instance.
		val colorTemMode = JsonUtils.getInstance().fromJson(json, javaClass) ?: return
		color = colorTemMode.color
		colorTem = colorTemMode.colorTem
		isColorValid = colorTemMode.isColorValid;
		isColorTemValid = colorTemMode.isColorTemValid;
	}

	suspend fun saveLocal(sku: String, deviceId: String) {
		val key = ColorMode::class.java.simpleName
		GovStorageUtils.getInstance().putString("$sku/$deviceId/$key", JsonUtils.toJson(this));
	}
	//endregion
}
