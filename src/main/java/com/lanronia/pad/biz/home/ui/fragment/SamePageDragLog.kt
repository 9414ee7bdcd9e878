/*
 * Holds a lambda that yields a fixed log message for a drag within the same page.
 */
package com.lanronia.pad.biz.home.ui.fragment

private val samePageDragLog = {
    "在相同的页面拖拽"
}
