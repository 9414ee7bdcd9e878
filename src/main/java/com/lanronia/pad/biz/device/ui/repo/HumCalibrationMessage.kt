/*
 * Builds a humidity calibration refresh log line from the calibration's string form when invoked.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.script.bean.HumCalibration

internal class HumCalibrationMessage(private val calibration: HumCalibration) : () -> String {
    override fun invoke(): String {
        return "湿度校准值状态刷新：$calibration"
    }
}
