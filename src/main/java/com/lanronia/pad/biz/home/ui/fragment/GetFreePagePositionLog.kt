/*
 * Produces a log text of the fragment's total page count, the current page, and the free position
 * found there, with the pair's first value as x and its second as y.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal class GetFreePagePositionLog(
    private val fragment: RoomFragment,
    private val pageNum: Int,
    private val position: Pair<Int, Int>
) :
    () -> String {
    override fun invoke(): String {
        return "总${fragment.pageCount} 当前$pageNum 有位置x=${position.first} y=${position.second}"
    }
}
