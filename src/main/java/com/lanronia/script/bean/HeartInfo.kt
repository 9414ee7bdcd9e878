/*
 * All eleven fields have defaults, so an instance builds with no arguments, and only isOnline can
 * change afterwards.
 */
package com.lanronia.script.bean

data class HeartInfo(
    var isOnline: Boolean = true,
    val isSensor: Boolean = true,
    val switchState: Int = 0,
    val humValue: Float = 16777215f,
    val temValue: Float = 16777215f,
    val timeOffset: Int = 0,
    val tempUnit: Int = 1,
    val changeMode: Int = -1,
    val abnormalState: Int = -1,
    val deviceStatus: Int = -1,
    val airQualityValue: Int = -1
)
