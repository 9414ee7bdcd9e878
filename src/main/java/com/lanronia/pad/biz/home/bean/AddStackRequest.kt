/*
 * Request data with a column id, screen number, stackCss value and X/Y coordinates.
 */
package com.lanronia.pad.biz.home.bean

data class AddStackRequest(
    val columnId: Int,
    val screenNum: Int,
    val stackCss: Int,
    val coordinateX: Int,
    val coordinateY: Int
)
