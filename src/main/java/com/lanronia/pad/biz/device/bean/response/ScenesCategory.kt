/*
 * Groups scenes under one category with its id, name and sort value.
 */
package com.lanronia.pad.biz.device.bean.response

import java.io.Serializable

data class ScenesCategory(
    var categoryId: Int = 0,
    var categoryName: String = "",
    var scenes:List<Scenes> = emptyList(),
    var sort: Int = 0
):Serializable
