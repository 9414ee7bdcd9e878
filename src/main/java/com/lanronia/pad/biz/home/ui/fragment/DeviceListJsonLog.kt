/*
 * Builds a log message by serializing a device item list to JSON through JsonUtils.
 */
package com.lanronia.pad.biz.home.ui.fragment

import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.biz.home.bean.DeviceItem

/**
 * Keeps the list it is given, not a copy.
 */
private class DeviceListJsonLog(private val deviceItemList: List<DeviceItem>) : Function0<String> {
    override fun invoke(): String {
        // Serialization runs only here, so the JSON shows the list's contents when invoke is
        // called.
        return JsonUtils.toJson(deviceItemList)
    }
}
