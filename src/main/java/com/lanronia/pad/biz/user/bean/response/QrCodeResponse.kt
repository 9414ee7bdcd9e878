/*
 * QR code details; getQrCodeStr appends qrCodeId to qrCodeAddr as a query parameter.
 */
package com.lanronia.pad.biz.user.bean.response

import androidx.annotation.Keep

@Keep
data class QrCodeResponse(
        val qrCodeId: String?,
        val qrCodeAddr: String?,
        val pollTime: Int?
) {
    fun getQrCodeStr(): String {
        // A null part appears as the text "null".
        return "${qrCodeAddr}?qrCodeId=${qrCodeId}"
    }
}
