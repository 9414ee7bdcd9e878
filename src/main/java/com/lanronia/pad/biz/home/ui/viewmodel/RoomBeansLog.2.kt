/*
 * Builds a log line with the room list serialized to JSON, serializing only when invoked.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.biz.home.bean.RoomBean

@Suppress("ClassName")
private class RoomBeansLog(private val roomBeans: List<RoomBean>) : () -> String {
    override fun invoke(): String {
        return "roomBeans=${JsonUtils.toJson(roomBeans)}"
    }
}
