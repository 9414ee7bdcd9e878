/*
 * Plain value, not Parcelable, holding a title, URL, integer id and two Long times.
 */
package com.lanronia.pad.biz.home.bean

data class RedPrompt(
    val endTime: Long,
    val qaId: Int,
    val startTime: Long,
    val title: String,
    val url: String
)
