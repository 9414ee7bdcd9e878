// Stands in for MagicIndicator's CommonNavigator (net.lucode.hackware.magicindicator, not served):
// lays out the adapter's title views in a row with its indicator behind them, marks the selected
// title, blends the titles on the way between two pages and tells the indicator where they lie.
package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.database.DataSetObserver
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/**
 * A FrameLayout with one row of titles that never scrolls; the library's CommonNavigator puts its
 * titles in a HorizontalScrollView and scrolls it to follow the selected page.
 */
class CommonNavigator(context: Context) : FrameLayout(context) {
    private val titleContainer = LinearLayout(context)
    private var indicator: IPagerIndicator? = null
    private var currentIndex = 0

    private val observer = object : DataSetObserver() {
        override fun onChanged() {
            if (parent != null) onAttachToMagicIndicator()
        }
    }

    var adapter: CommonNavigatorAdapter? = null
        set(value) {
            field?.unregisterDataSetObserver(observer)
            value?.registerDataSetObserver(observer)
            field = value
            if (parent != null) onAttachToMagicIndicator()
        }

    /** MagicIndicator calls this once the navigator is its child: the views are built here. */
    fun onAttachToMagicIndicator() {
        removeAllViews()
        titleContainer.removeAllViews()
        val adapter = adapter ?: return
        indicator = adapter.getIndicator(context)
        (indicator as? View)?.let { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
        for (i in 0 until adapter.getCount()) {
            titleContainer.addView(
                adapter.getTitleView(context, i) as View,
                LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            )
        }
        addView(titleContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        select(currentIndex.coerceAtMost(adapter.getCount() - 1).coerceAtLeast(0))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val positions = (0 until titleContainer.childCount).map { i ->
            val v = titleContainer.getChildAt(i)
            val l = titleContainer.left + v.left
            // A text title's content is its text, centred in the view; other titles use their bounds.
            val textWidth = (v as? TextView)?.let { it.paint.measureText(it.text.toString()).toInt() } ?: v.width
            val contentLeft = l + (v.width - textWidth) / 2
            PositionData(l, v.top, l + v.width, v.bottom, contentLeft, contentLeft + textWidth)
        }
        indicator?.onPositionDataProvide(positions)
    }

    private fun title(index: Int) = titleContainer.getChildAt(index) as? IPagerTitleView

    private fun select(index: Int) {
        currentIndex = index
        val count = titleContainer.childCount
        for (i in 0 until count) {
            if (i == index) title(i)?.onSelected(i, count) else title(i)?.onDeselected(i, count)
        }
    }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val count = titleContainer.childCount
        // Always passes leftToRight as true, unlike the library, which works the direction out
        // from how the scroll offset changes.
        title(position)?.onLeave(position, count, positionOffset, true)
        if (positionOffset > 0f) title(position + 1)?.onEnter(position + 1, count, positionOffset, true)
        indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    fun onPageSelected(position: Int) {
        select(position)
        indicator?.onPageSelected(position)
    }

    fun onPageScrollStateChanged(state: Int) {
        indicator?.onPageScrollStateChanged(state)
    }
}
