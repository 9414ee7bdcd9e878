/*
 * Wraps the list of Feedback entries in a single object.
 */
package com.lanronia.pad.biz.personal.bean

data class FeedbackBean(
    val feedbackList: List<Feedback>
)
