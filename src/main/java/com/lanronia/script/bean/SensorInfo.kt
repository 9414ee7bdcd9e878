/*
 * Holds a sensor's readings and settings, and every field has a default value.
 */
package com.lanronia.script.bean

data class SensorInfo(
        var isOnline: Boolean = true,
        val isSensor: Boolean = true,
        val humValue: Float = 1.6777215E7f,// 湿度值，
        val temValue: Float = 1.6777215E7f,// 温温度值
        val timeOffset: Float = 0f,// 时间偏移量
        val tempUnit: Float = 1.0f,// 温度单位
        val filterLifeValue: Float = 1.0f,// 滤芯寿命
        val airQualityValue: Float = -1.0f,// 空气质量
)
