/*
 * Holds a lambda that yields a fixed log message saying the position is occupied and card width
 * and height are compared.
 */
package com.lanronia.pad.biz.home.ui.fragment

private val sameSizeCheckLog = {
    "当前位置不为空，判断是否是相同宽高的卡片"
}
