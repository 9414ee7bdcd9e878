/*
 * Holds a lambda that yields a fixed log message for swapping positions across different pages.
 */
package com.lanronia.pad.biz.home.ui.fragment

private val swapDifferentPageLog = {
    "在不同的页面交换位置"
}
