/*
 * Pairs a brightPage string with a list of integer brightValue entries.
 */
package com.lanronia.pad.biz.device.bean.response

data class Bright(
    val brightPage: String,
    val brightValue: List<Int>
)
