/*
 * Wraps one integer calibration value.
 */
package com.lanronia.script.bean

data class TemCalibration(
    val caliValue: Int,//校准值
)
