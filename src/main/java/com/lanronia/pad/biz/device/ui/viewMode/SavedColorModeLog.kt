/*
 * Builds the change2ColorMode() log line, serializing the saved ColorMode to JSON only when
 * invoked.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.device.bean.light.ColorMode

private class SavedColorModeLog(private val mode: ColorMode) : () -> String {
    override fun invoke() = "change2ColorMode() 设置保存的颜色模式=【${mode.toJson()}】"
}
