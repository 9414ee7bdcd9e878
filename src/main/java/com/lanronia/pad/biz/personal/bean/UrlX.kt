/*
 * Read-only record of a play address, a type and a further address, all required at construction.
 */
package com.lanronia.pad.biz.personal.bean

data class UrlX(
    val playUrl: String,
    val type: Int,
    val url: String
)
