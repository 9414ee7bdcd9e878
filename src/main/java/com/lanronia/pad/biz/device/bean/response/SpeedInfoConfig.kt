/*
 * Immutable value holding a default index, a page number and a list of integers.
 */
package com.lanronia.pad.biz.device.bean.response

data class SpeedInfoConfig(
    val defaultIndex: Int,
    val moveIn: List<Int>,
    val page: Int
)
