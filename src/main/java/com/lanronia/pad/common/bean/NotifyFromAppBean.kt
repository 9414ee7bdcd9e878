/*
 * Immutable pair of a string key and a boolean result, both required.
 */
package com.lanronia.pad.common.bean

data class NotifyFromAppBean(
    val key: String,
    val result: Boolean
)
