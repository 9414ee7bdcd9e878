/*
 * Response data holding a single deviceViewId integer.
 */
package com.lanronia.pad.biz.home.bean

data class AddStackRsp(
    val deviceViewId: Int
)
