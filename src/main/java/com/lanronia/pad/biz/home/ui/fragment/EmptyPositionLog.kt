/*
 * Holds a lambda that yields a fixed log message saying the current position is empty.
 */
package com.lanronia.pad.biz.home.ui.fragment

private val emptyPositionLog = {
    "当前位置为空"
}
