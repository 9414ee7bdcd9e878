/*
 * All three fields are nullable; only feedbackId is a var, so it can be reassigned after
 * construction.
 */
package com.lanronia.pad.biz.personal.bean

data class ReplyFeedbackRequest(
    val content: String?,
    var feedbackId: String?,
    val urls: List<MyUrl2>?
)
