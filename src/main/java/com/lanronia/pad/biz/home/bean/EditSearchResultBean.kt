/*
 * Tags an untyped search result payload with one of four integer type codes from the companion.
 */
package com.lanronia.pad.biz.home.bean

data class EditSearchResultBean(
    val type: Int,
    val data: Any
) {

    companion object {
        const val ONE_CLICK_TYPE = 1001
        const val FEAST_TYPE = 1002
        const val GROUP_OP_TYPE = 1003
        const val DEVICE_TYPE = 1004
    }

}
