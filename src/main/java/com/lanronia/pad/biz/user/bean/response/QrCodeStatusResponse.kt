/*
 * QR code status reply in which both the status string and loginVo are nullable.
 */
package com.lanronia.pad.biz.user.bean.response

import androidx.annotation.Keep

@Keep
data class QrCodeStatusResponse(
        val qrCodeStatus: String?,
        val loginVo: LoginVo?
)
