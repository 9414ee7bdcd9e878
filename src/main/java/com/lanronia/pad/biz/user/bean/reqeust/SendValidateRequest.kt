/*
 * Wraps the one email address for a send-validation request.
 */
package com.lanronia.pad.biz.user.bean.reqeust

data class SendValidateRequest (
        val email: String
)
