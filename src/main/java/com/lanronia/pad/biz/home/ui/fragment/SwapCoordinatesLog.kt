/*
 * Holds a lambda that yields a fixed log message for swapping coordinates.
 */
package com.lanronia.pad.biz.home.ui.fragment

private val swapCoordinatesLog = {
    "交换坐标"
}
