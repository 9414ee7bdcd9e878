/*
 * Draws a text pager tab whose title is full white with a visible indicator while it is current,
 * and half-opacity white with the indicator gone otherwise. The layout is inflated at
 * construction. Its views and both colors are resolved lazily on first use and then reused. Every
 * navigator callback leads to one of two private helpers, and none of them read index, count or
 * swipe progress, so every tab looks the same whatever its position.
 */
package com.lanronia.pad.biz.home.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanronia.pad.base.utils.ext.gone
import com.lanronia.pad.base.utils.ext.visible
import com.lanronia.pad.biz.home.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CustomTitleTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IPagerTitleView {

    private val tvTitle: TextView by lazy {
        findViewById<TextView>(R.id.tvTitle)
    }

    /**
     * This is lazy for the same reason as tvTitle: it must only be looked up after init has
     * inflated home_tab_title_custom.
     */
    private val indicatorView: View by lazy {
        findViewById<View>(R.id.indicatorView)
    }

    /**
     * The color is read from resources once, on the first state change, and the cached int is
     * reused after that.
     */
    private val whiteColor by lazy {
        ContextCompat.getColor(context, com.lanronia.pad.base.res.R.color.fontcolor_ffffff_100)
    }

    private val white50Color by lazy {
        ContextCompat.getColor(context, com.lanronia.pad.base.res.R.color.fontcolor_ffffff_50)
    }

    init {
        View.inflate(context, R.layout.home_tab_title_custom, this)
    }

    private fun onTabChecked() {
        tvTitle.setTextColor(whiteColor)
        indicatorView.visible()
    }

    private fun onTabNotChecked() {
        tvTitle.setTextColor(white50Color)
        indicatorView.gone()
    }

    /**
     * Null or empty input returns early. For example, setText("") leaves the earlier title on
     * screen instead of clearing it.
     */
    fun setText(string: String?) {
        if (TextUtils.isEmpty(string)) return
        tvTitle.text = string
    }

    override fun onSelected(index: Int, totalCount: Int) {
        onTabChecked()
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        onTabNotChecked()
    }

    /**
     * The leavePercent value is ignored, so the title dims as soon as leaving is reported.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        onTabNotChecked()
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        onTabChecked()
    }
}
