/*
 * Account session data made of tokens, identity and profile fields, all non-null, unlike
 * LoginResponse.
 */
package com.lanronia.pad.biz.user.bean.response

data class LoginVo(
        val accountId: Int,
        val isSavvyUser: Boolean,
        val refreshToken: String,
        val token: String,
        val email: String,
        val topic: String,
        val headPortrait: String,
        val tokenExpireCycle: Int
)
