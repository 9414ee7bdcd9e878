/*
 * Draws an icon-only pager tab that shows the pressed icon and an indicator while it is the
 * current tab, and the plain icon with the indicator gone otherwise. The layout is inflated into
 * the tab itself at construction, and its views are looked up lazily on first use. All four
 * navigator callbacks lead to two private helpers, and none of them read index, count or swipe
 * progress.
 */
package com.lanronia.pad.biz.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lanronia.pad.base.utils.ext.gone
import com.lanronia.pad.base.utils.ext.visible
import com.lanronia.pad.biz.home.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CustomHomeItemTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IPagerTitleView {

    /**
     * This is lazy so the lookup runs after init has inflated the layout. An eager property
     * declared above init would search the tab before it has any children.
     */
    private val imageView: ImageView by lazy {
        findViewById<ImageView>(R.id.ivHomeTab)
    }

    private val indicatorView: View by lazy {
        findViewById<View>(R.id.indicatorView)
    }

    init {
        View.inflate(context, R.layout.home_tab_item_custom, this)
    }

    private fun onTabChecked() {
        imageView.setImageResource(com.lanronia.pad.base.res.R.mipmap.home_icon_all_press)
        indicatorView.visible()
    }

    private fun onTabNotChecked() {
        imageView.setImageResource(com.lanronia.pad.base.res.R.mipmap.home_icon_all)
        indicatorView.gone()
    }

    override fun onSelected(index: Int, totalCount: Int) {
        onTabChecked()
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        onTabNotChecked()
    }

    /**
     * The leavePercent value is not used, so the tab switches fully as soon as the navigator
     * reports leaving, with no partial fade.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        onTabNotChecked()
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        onTabChecked()
    }
}
