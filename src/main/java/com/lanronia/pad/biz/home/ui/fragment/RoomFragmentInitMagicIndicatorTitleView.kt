/*
 * Switches the pager straight to the given index without a smooth scroll, and does nothing when
 * the index is not below the adapter's item count.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal class RoomFragmentInitMagicIndicatorTitleView(
    private val index: Int,
    private val fragment: RoomFragment
) :
    () -> Unit {

    override fun invoke() = selectPage()

    private fun selectPage() {
        // For example, with 3 items an index of 3 fails this check, so the pager stays where it
        // is.
        if (index < fragment.mRoomPagerAdapter.itemCount) {
            fragment.binding.viewPager.setCurrentItem(index, false)
        }
    }
}
