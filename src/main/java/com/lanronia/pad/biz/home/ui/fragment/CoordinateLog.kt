/*
 * Builds a log message from a pair of coordinates; for example, x = 3 and y = 5 give "X: 3, Y: 5".
 */
package com.lanronia.pad.biz.home.ui.fragment

private class CoordinateLog(
    private val xCoordinate: Int,
    private val yCoordinate: Int
) : Function0<String> {
    override fun invoke(): String {
        return "X: $xCoordinate, Y: $yCoordinate"
    }
}
