/*
 * Login reply in which every field, loginVo included, is nullable and must be checked.
 */
package com.lanronia.pad.biz.user.bean.response

data class LoginResponse(
        val isCheckNewDevice: Boolean?,
        val limitType: Int?,
        val isLoginLimit: Boolean?,
        val limitTime: Int?,
        val loginVo: LoginVo?
)
