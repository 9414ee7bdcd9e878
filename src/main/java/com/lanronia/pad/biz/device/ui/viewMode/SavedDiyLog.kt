/*
 * Builds the change2DiyMode() log line, serializing the saved DiyMode to JSON only when invoked.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.device.bean.light.DiyMode

private class SavedDiyLog(private val diyMode: DiyMode) : () -> String {
    override fun invoke() = "change2DiyMode() 保存的DIY = 【${diyMode.toJson()}】"
}
