/*
 * Top-level DIY list: categories of values, with maxNums and shortcutIds alongside.
 */
package com.lanronia.pad.biz.device.bean.response

import java.io.Serializable

data class DiyResponse(
    var diys: List<DiyCategory> = listOf(),
    var maxNums: Int = 0,
    var shortcutIds: List<Any> = listOf()
) : Serializable
