/*
 * Mutable holder of an image address, a play address and a type, defaulting to empty strings and
 * zero.
 */
package com.lanronia.pad.biz.personal.bean

data class Url(
    var imgUrl: String = "",
    // 播放地址
    var playUrl: String = "",
    // 类型
    var type: Int = 0
)
