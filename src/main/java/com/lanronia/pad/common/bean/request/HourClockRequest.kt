/*
 * Immutable value wrapping a single integer status.
 */
package com.lanronia.pad.common.bean.request

data class HourClockRequest(
    val status: Int
)
