/*
 * Immutable value pairing a list of ids with one integer type.
 */
package com.lanronia.pad.common.bean.request

data class ClearRedPointRequest(
    val ids: List<Int>,
    val type: Int
)
