/*
 * Cached record for DiyBigStrConfigM: an effect string plus its save time.
 */
package com.lanronia.pad.biz.device.bean.response

data class DiyBigStrBean(
    val updateTime: Long,
    val effectStr: String
)
