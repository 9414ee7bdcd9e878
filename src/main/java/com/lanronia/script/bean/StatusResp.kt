/*
 * Carries a response message with an integer status.
 */
package com.lanronia.script.bean

import androidx.annotation.Keep

@Keep
data class StatusResp(
    val message: String,
    val status: Int,
)
