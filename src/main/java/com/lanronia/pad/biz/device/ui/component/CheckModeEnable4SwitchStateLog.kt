/*
 * Captures one enable flag and writes it into a log line when invoked.
 */
package com.lanronia.pad.biz.device.ui.component

class CheckModeEnable4SwitchStateLog(
    private val enable: Boolean,
) :
    (() -> String) {
    override fun invoke(): String {
        return "checkModeEnable4switchState>>>enable=$enable"
    }
}
