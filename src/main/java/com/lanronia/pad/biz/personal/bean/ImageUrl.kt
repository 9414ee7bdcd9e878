/*
 * Immutable pair of an integer type code and a URL string.
 */
package com.lanronia.pad.biz.personal.bean

data class ImageUrl(
    val type: Int,
    val url: String
)
