/*
 * Immutable value pairing a list of Bright entries with a default index and a page.
 */
package com.lanronia.pad.biz.device.bean.response

data class SpeedInfoConfigV2(
    val bright: List<Bright>,
    val defaultIndex: Int,
    val page: Int
)
