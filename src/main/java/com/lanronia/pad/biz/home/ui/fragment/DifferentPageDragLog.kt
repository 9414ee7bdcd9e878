/*
 * Holds a lambda that yields a fixed log message for a drag between different pages.
 */
package com.lanronia.pad.biz.home.ui.fragment

private val differentPageDragLog = {
    "在不同的页面拖拽"
}
