/*
 * Formats a mode item's function code and its JSON-serialized value into a log line, built only on
 * invocation.
 */
package com.lanronia.pad.biz.device.ui.component

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.device.bean.homeAppliances.ModeItem

class FindCurrentModeItemLog(
    private val item: ModeItem,
) :
    (() -> String) {
    override fun invoke(): String {
        // A null functionValue falls back to an empty string first, so toJson never receives null.
        return "findCurrentMode() item funCode = [${item.config?.funcCode}]" +
                " modeValue = [${(item.functionValue ?: "").toJson()}]"
    }
}
