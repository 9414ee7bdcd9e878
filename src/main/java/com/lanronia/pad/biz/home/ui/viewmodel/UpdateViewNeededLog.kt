/*
 * Supplies log text showing RoomDataHelper.reloadFlag as read at invoke time.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.lanronia.pad.biz.home.utils.RoomDataHelper

internal object UpdateViewNeededLog : () -> String {
    override fun invoke(): String {
        return "是否需要更新视图：${RoomDataHelper.reloadFlag}"
    }

}
