/*
 * Carries login credentials along with a push token and its token type.
 */
package com.lanronia.pad.biz.user.bean.reqeust

data class LoginRequest(
        val email: String,
        val password: String,
        val pushToken: String,
        val tokenType: String
)
