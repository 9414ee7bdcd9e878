/*
 * Holds dark and light URL variants plus an integer skin flag.
 */
package com.lanronia.pad.biz.personal.bean

data class TagUrlV2(
    val darkUrl: String,
    // 是否节日皮肤
    val isHolidaySkin: Int,
    val lightUrl: String
)
