// Stands in for MagicIndicator's FragmentContainerHelper (net.lucode.hackware.magicindicator, not
// served): drives attached MagicIndicators from a fragment container that has no pager, by
// telling them of each selected page.
package net.lucode.hackware.magicindicator

class FragmentContainerHelper {
    private val indicators = mutableListOf<MagicIndicator>()

    fun attachMagicIndicator(magicIndicator: MagicIndicator) {
        indicators.add(magicIndicator)
    }

    fun handlePageSelected(selectedIndex: Int) {
        indicators.forEach {
            it.onPageSelected(selectedIndex)
            it.onPageScrolled(selectedIndex, 0f, 0)
        }
    }
}
