// Stands in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator, not served):
// a tab title (a View) told by CommonNavigator when it is selected, left or entered.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

interface IPagerTitleView {
    fun onSelected(index: Int, totalCount: Int)

    fun onDeselected(index: Int, totalCount: Int)

    /** leavePercent runs from 0 to 1 while the pager moves away from this title. */
    fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean)

    /** enterPercent runs from 0 to 1 while the pager moves onto this title. */
    fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean)
}
