/*
 * Holds the query fields for DIY groups, where only sku and goodsType have no default.
 */
package com.lanronia.pad.biz.device.bean.request

data class GetDiyGroupRequest(
    var sku: String,
    var goodsType: Int,
    var sortType: Int = 0,
    var device: String = "",
)
