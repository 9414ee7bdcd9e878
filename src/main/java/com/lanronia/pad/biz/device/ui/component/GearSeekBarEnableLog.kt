/*
 * Builds the log text reporting the requested gear seek bar enable flag.
 */
package com.lanronia.pad.biz.device.ui.component

internal class GearSeekBarEnableLog(private val enable: Boolean) : () -> String {
    override fun invoke(): String {
        return "setGearSeekBarEnable() enable=$enable"
    }
}
