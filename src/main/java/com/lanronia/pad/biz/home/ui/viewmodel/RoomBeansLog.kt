/*
 * Builds a log line on demand, serialising the given room list to JSON with JsonUtils only when
 * invoked.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.biz.home.bean.RoomBean

private class RoomBeansLog(private val roomBeans: List<RoomBean>) : () -> String {
    override fun invoke(): String {
        return "2 roomBeans=${JsonUtils.toJson(roomBeans)}"
    }

}
