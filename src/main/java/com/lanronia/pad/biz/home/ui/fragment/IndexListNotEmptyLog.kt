/*
 * Holds a lambda that yields a fixed log message noting that indexDeviceViewList is not empty.
 */
package com.lanronia.pad.biz.home.ui.fragment

private val indexListNotEmptyLog = {
    "indexDeviceViewList不等于空"
}
