/*
 * Immutable data class bundling content, title, timestamp, product fields, replies, media URLs and
 * user info for one feedback.
 */
package com.lanronia.pad.biz.personal.bean

data class FeedbackDetailBean(
    val content: String,
    val createTime: Long,
    val productModel: String,
    val productTypeName: String,
    val replys: List<Reply>,
    val showAdvisory: Boolean,
    val title: String,
    val type: Int,
    val urls: List<UrlX>,
    val userInfo: UserInfoX
)
