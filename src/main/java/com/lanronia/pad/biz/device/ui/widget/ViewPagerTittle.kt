/*
 * Tab title view for a MagicIndicator navigator that shows an icon and a text label, with the
 * label visible only while the tab is selected. The binding is inflated into this layout by a
 * property initializer, which runs before init, so initView can fill it. onSelected and
 * onDeselected drive the expand state.
 */
package com.lanronia.pad.biz.device.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.ext.gone
import com.lanronia.pad.base.utils.ext.visible
import com.lanronia.pad.biz.device.databinding.DeviceViewPagerTittleBinding
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class ViewPagerTittle(
    context: Context,
    private val tittle: String,
    private val iconResId: Int
) : ConstraintLayout(context), IPagerTitleView {

    /**
     * Default icon, kept when the resource passed in yields no drawable.
     */
    private var iconDrawable: Drawable? = ContextCompat.getDrawable(context, R.mipmap.light_icon_mode_color)

    val mBinding: DeviceViewPagerTittleBinding =
        DeviceViewPagerTittleBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initView()
    }

    private fun initView() {
        mBinding.tvDes.text = tittle
        iconDrawable = ContextCompat.getDrawable(context, iconResId) ?: iconDrawable
        mBinding.ivIcon.setImageDrawable(iconDrawable)
    }

    /**
     * Setting isSelected on this layout also reaches its child views, so selector drawables follow
     * the tab. gone takes the label out of layout instead of leaving its space.
     */
    private fun setTittleExpand(isExpand: Boolean) {
        isSelected = isExpand
        if (isExpand) {
            mBinding.tvDes.visible()
        } else {
            mBinding.tvDes.gone()
        }
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTittleExpand(false)
    }

    /**
     * Left empty, so nothing changes while scrolling between tabs and the state switches only on
     * select and deselect.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }

    override fun onSelected(index: Int, totalCount: Int) {
        setTittleExpand(true)
    }
}
