/*
 * Holds a lambda that yields a fixed log message saying the cards match and must swap positions.
 */
package com.lanronia.pad.biz.home.ui.fragment

private val sameCardSwapLog = {
    "卡片相同，需要交换位置"
}
