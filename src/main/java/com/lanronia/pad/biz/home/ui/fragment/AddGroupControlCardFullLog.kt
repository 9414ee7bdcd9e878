/*
 * Produces a log text of the current page and the fragment's page count, read when invoked rather
 * than when constructed.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal class AddGroupControlCardFullLog(
    private val currentPage: Int,
    private val fragment: RoomFragment
) :
    () -> String {
    override fun invoke(): String {
        return "currentPage=$currentPage" +
            ",mTotalPager=${fragment.pageCount}"
    }
}
