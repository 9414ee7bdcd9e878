/*
 * Holds the query fields for a custom DIY list, where only sku, goodsType and groupId must be
 * given.
 */
package com.lanronia.pad.biz.device.bean.request

data class GetCustomDiyRequest(
    var sku: String,
    var goodsType: Int,
    var groupId: Int,
    var pageNum: Int = 1,
    var limit: Int = 1000,
    var lastDiyId: Int = -1,
    var name: String = "",
    var sortType: Int = 0,
    var device: String = "",
)
