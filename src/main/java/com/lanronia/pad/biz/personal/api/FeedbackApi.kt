/*
 * Creates the FeedbackApi service on first access, then reuses it.
 */
package com.lanronia.pad.biz.personal.api

import com.lanronia.pad.base.core.http.GovHttpUtils

private val feedbackServiceLazy = lazy {
    GovHttpUtils.createService(FeedbackApi::class.java)
}

val feedbackService get() = feedbackServiceLazy.value
