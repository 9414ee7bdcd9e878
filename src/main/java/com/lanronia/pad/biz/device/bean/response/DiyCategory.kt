/*
 * Groups DIY values under a group id and name; defaults give an empty group.
 */
package com.lanronia.pad.biz.device.bean.response

import java.io.Serializable

data class DiyCategory(
    var diys: List<DiyValue> = listOf(),
    var groupId: Int = 0,
    var groupName: String = ""
) : Serializable
