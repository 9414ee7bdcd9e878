/*
 * Holds a work mode and serializes it to JSON for the message only when the function is called.
 */
package com.lanronia.pad.biz.device.ui.component

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.script.bean.WorkMode

class FindCurrentModeLog(
    private val workMode: WorkMode,
) :
    (() -> String) {
    override fun invoke(): String {
        return "findCurrentMode() : workMode = ${workMode.toJson()}"
    }
}
