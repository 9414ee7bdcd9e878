/*
 * Holds a lambda that yields a fixed log message saying the cards differ and need no swap.
 */
package com.lanronia.pad.biz.home.ui.fragment

private val noSwapNeededLog = {
    "卡片不同，不需要交换"
}
