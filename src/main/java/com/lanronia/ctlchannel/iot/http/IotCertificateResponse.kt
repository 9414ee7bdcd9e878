package com.lanronia.ctlchannel.iot.http

import androidx.annotation.Keep

/**
 * 获取证书的响应
 */
@Keep
data class IotCertificateResponse(
    var certificatePem: String,
    var privateKey: String,
    var endpoint: String
)
