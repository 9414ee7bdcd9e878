/*
 * Generic JSON response that wraps a typed data payload together with a status and a transaction.
 */
package com.lanronia.script.bean

import androidx.annotation.Keep

@Keep
data class BaseJsonResponse<T>(
    val `data`: T,
    val status: Int,
    val transaction: String
)
