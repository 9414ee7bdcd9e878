/*
 * Holds a lambda that yields a fixed log message noting that editData is not empty.
 */
package com.lanronia.pad.biz.home.ui.fragment

private val editDataNotEmptyLog = {
    "editData不等于空"
}
