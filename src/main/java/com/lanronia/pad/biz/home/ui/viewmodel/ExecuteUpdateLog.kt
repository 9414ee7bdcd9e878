/*
 * Supplies log text for an update run, serializing RoomDataHelper's stack list as it stands when
 * invoked, not when referenced.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.biz.home.utils.RoomDataHelper

internal object ExecuteUpdateLog : () -> String {
    override fun invoke(): String {
        return "执行更新操作${JsonUtils.toJson(RoomDataHelper.getStackList())}"
    }

}
