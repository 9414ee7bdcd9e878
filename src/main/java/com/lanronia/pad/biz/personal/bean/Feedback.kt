/*
 * Immutable record of one feedback entry with its images and reply flag.
 */
package com.lanronia.pad.biz.personal.bean

data class Feedback(
    val feedbackId: Int,
    val imageUrls: List<ImageUrl>,
    val reply: Boolean,
    val time: Long,
    val title: String,
    val type: Int
)
