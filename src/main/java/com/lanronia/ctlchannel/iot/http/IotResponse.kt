package com.lanronia.ctlchannel.iot.http

import androidx.annotation.Keep

/**
 * 请求获取可以使用的Iot信息
 */
@Keep
data class IotResponse(
    var topic: String,
    var iotName: String,
    var iotPassword: String
)
