/*
 * Stores each subclass instance as JSON in GovStorageUtils under its class's simple name, and read
 * looks up that same key, returning null when nothing or an empty string is stored.
 */
package com.lanronia.pad.base.core.store

import com.lanronia.pad.base.utils.json.JsonUtils

abstract class AbsConfig {

	companion object {
		suspend fun <T> read(clazz: Class<T>): T? {
		
			val key: String = clazz.simpleName
			val json = GovStorageUtils.getInstance().getString(key)
			if (json.isNullOrEmpty()) {
				return null
			}
			return JsonUtils.parse(json, clazz)
		}
	}

	open suspend fun save() {
		val key: String = javaClass.simpleName
		GovStorageUtils.getInstance()
			.putValue(key, JsonUtils.getInstance().toJson(this))
	}

}
