/*
 * Holds a lambda that yields a fixed log message for swapping positions within the same page.
 */
package com.lanronia.pad.biz.home.ui.fragment

private val swapSamePageLog = {
    "在相同的页面交换位置1"
}
