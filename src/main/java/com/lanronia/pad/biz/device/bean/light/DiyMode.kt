/*
 * Keeps a DIY light selection as three ids and saves or restores it as JSON under the key
 * "sku/deviceId/DiyMode". Loading copies the fields into this instance.
 */
package com.lanronia.pad.biz.device.bean.light

import androidx.annotation.Keep
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.utils.json.JsonUtils

@Keep
class DiyMode {


	var groupId = 0;
	var diyCode = 0;
	var diyId = 0;

	/**
	 * The mode counts as unset only while all three ids are zero, as on a new instance; any
	 * nonzero id makes it valid.
	 */
	fun isInvalid() = (groupId == 0) && (diyCode == 0) && (diyId == 0)

	suspend fun loadLocal(sku: String, deviceId: String) {
		val key = DiyMode::class.java.simpleName
		val json = GovStorageUtils.getInstance().getString("$sku/$deviceId/$key")
		val mode = JsonUtils.getInstance().fromJson(json, javaClass) ?: return
		diyCode = mode.diyCode
		diyId = mode.diyId
		groupId = mode.groupId
	}

	suspend fun saveLocal(sku: String, deviceId: String) {
		val key = DiyMode::class.java.simpleName
		GovStorageUtils.getInstance().putString("$sku/$deviceId/$key", JsonUtils.toJson(this));
	}
}
