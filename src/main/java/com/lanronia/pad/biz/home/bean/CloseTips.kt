/*
 * Data holding a single closeType integer.
 */
package com.lanronia.pad.biz.home.bean

data class CloseTips(
    val closeType: Int
)
