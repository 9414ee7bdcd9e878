/*
 * Builds a temperature calibration refresh log line from the calibration's string form when
 * invoked.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.script.bean.TemCalibration

internal class TemCalibrationMessage(private val calibration: TemCalibration) : () -> String {
    override fun invoke(): String {
        return "温度校准值状态刷新：$calibration"
    }
}
