package com.lanronia.ctlchannel.iot.http

import androidx.annotation.Keep

/**
 * 请求对应的设备的Topic
 */
@Keep
data class DeviceTopicRequest(
    val sku: String, val device: String
)
