/*
 * Produces a log text of the fragment's total page count and the given current index.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal class RoomFragmentInitObserverPageLog(
    private val fragment: RoomFragment,
    private val currentIndex: Int
) : () -> String {
    override fun invoke(): String {
        return "总页:${fragment.pageCount} 当前页:${currentIndex}"
    }
}
