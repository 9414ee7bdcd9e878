/*
 * One reply: text, timestamp, ImgUrl and MyUrl lists, and UserInfoX.
 */
package com.lanronia.pad.biz.personal.bean

data class Reply(
    val content: String,
    val createTime: Long,
    val imgUrl: List<ImgUrl>,
    val urls: List<MyUrl>,
    val userInfo: UserInfoX
)
