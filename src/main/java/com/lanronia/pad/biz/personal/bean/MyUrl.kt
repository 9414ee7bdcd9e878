/*
 * Immutable record of an image URL, a play URL and a type code.
 */
package com.lanronia.pad.biz.personal.bean

data class MyUrl(
    val imgUrl: String,
    val playUrl: String,
    val type: Int
)
