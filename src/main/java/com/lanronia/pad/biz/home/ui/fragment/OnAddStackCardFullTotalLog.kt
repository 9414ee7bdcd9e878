/*
 * Produces a log text saying a stacked card did not fit, with the fragment's page count and the
 * current page.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal class OnAddStackCardFullTotalLog(
    private val fragment: RoomFragment,
    private val currentPage: Int
) :
    () -> String {
    override fun invoke(): String {
        return "添加叠放卡片放不下，total=${fragment.pageCount}" +
            " currentPage=$currentPage"
    }
}
