/*
 * Immutable value wrapping a single refreshToken string.
 */
package com.lanronia.pad.common.bean.request

data class RefreshTokenRequest(
    val refreshToken: String
)
