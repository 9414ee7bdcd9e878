package com.lanronia.pad.base.utils.ext

import com.lanronia.pad.base.utils.json.JsonUtils

/**
 * Gson JSON through the project's JsonUtils: null gives "null" and a failure gives "".
 */
fun Any?.toJson(): String = JsonUtils.toJson(this)

@JvmName("toJsonOf")
fun toJson(obj: Any?): String = JsonUtils.toJson(obj)
