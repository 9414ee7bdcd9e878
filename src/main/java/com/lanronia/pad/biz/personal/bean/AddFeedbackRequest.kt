/*
 * Mutable request body for adding feedback; each nullable field defaults to blank text, zero or an
 * empty list.
 */
package com.lanronia.pad.biz.personal.bean

data class AddFeedbackRequest(
    var des: String? = "",
    var device: String? = "",
    var gid: String? = "",
    var orderNum: String? = "",
    var productModel: String? = "",
    var reporting: Int? = 0,
    var sku: String? = "",
    var title: String? = "",
    var type: Int? = 0,
    var urls: List<Url>? = ArrayList()
)
