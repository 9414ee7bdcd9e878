/*
 * Pairs an email with the verification code to be checked for it.
 */
package com.lanronia.pad.biz.user.bean.reqeust

data class CheckCodeRequest(
        val verifyCode: String,
        val email: String
)
