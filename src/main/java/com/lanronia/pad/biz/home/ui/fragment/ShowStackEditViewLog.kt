/*
 * Formats the four stored values as a pivot point and size, only when invoked.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal class ShowStackEditViewLog(private val x: Int, private val y: Int, private val width: Int, private val height: Int) : () -> String {
    override fun invoke(): String {
        return "pivotX=$x,pivotY=$y,width=$width,height=$height"
    }
}
