/*
 * Describes a chosen scene by category, scene id, type and code. It is Serializable and is also
 * kept as JSON under the key "sku/deviceId/ScenesMode".
 */
package com.lanronia.pad.biz.device.bean.light

import androidx.annotation.Keep
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.utils.json.JsonUtils
import java.io.Serializable

@Keep
data class ScenesMode(
	var categoryId: Int,
	var sceneId: Int,
	var scenesType: Int,
	var scenesCode: Int,
) : Serializable {


	/**
	 * All four fields zero, the value makeDef builds, means no scene is chosen.
	 */
	fun isInvalid() = (categoryId == 0) && (sceneId == 0) && (scenesType == 0) && (scenesCode == 0)

	suspend fun loadLocal(sku: String, deviceId: String) {
		val key = ScenesMode::class.java.simpleName
		val json = GovStorageUtils.getInstance().getString("$sku/$deviceId/$key")
		// The parsed copy's fields are written into this instance, so callers keep the same
		// object; a null parse leaves it unchanged.
		val mode = JsonUtils.getInstance().fromJson(json, javaClass) ?: return
		scenesType = mode.scenesType
		scenesCode = mode.scenesCode
		categoryId = mode.categoryId
		sceneId = mode.sceneId
	}

	suspend fun saveLocal(sku: String, deviceId: String) {
		val key = ScenesMode::class.java.simpleName
		GovStorageUtils.getInstance().putString("$sku/$deviceId/$key", JsonUtils.toJson(this));
	}

	companion object {
		fun makeDef() = ScenesMode(0, 0, 0, 0);
	}
}
