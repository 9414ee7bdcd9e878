/*
 * Draws one dot of a MagicIndicator page indicator, filling it when its page is selected or
 * entered and dimming it otherwise. The library calls the IPagerTitleView callbacks, and each one
 * only swaps the image drawable, ignoring index, count and scroll fraction.
 */
package com.lanronia.pad.biz.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.lanronia.pad.biz.home.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * JvmOverloads generates the one-, two- and three-argument constructors used from code and by XML
 * inflation.
 */
class ViewPagerIndicator @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr), IPagerTitleView {

    /**
     * Lazy so the lookup runs after init has inflated the layout; an eager initializer here would
     * run first and find nothing.
     */
    private val imageView by lazy {
        findViewById<ImageView>(R.id.ivIndecator)
    }

    private val checkedResId = com.lanronia.pad.base.res.R.drawable.shape_oval_ffffffff
    private val uncheckedResId = com.lanronia.pad.base.res.R.drawable.shape_oval_4dffffff

    init {
        View.inflate(context, R.layout.home_viewpager_indecator, this)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        imageView.setImageResource(uncheckedResId)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        imageView.setImageResource(checkedResId)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        imageView.setImageResource(uncheckedResId)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        imageView.setImageResource(checkedResId)
    }
}
