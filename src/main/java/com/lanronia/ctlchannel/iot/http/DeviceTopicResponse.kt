package com.lanronia.ctlchannel.iot.http

import androidx.annotation.Keep

/**
 * 设备对应的Topic
 */
@Keep
data class DeviceTopicResponse(
    val topic: String?,
)
