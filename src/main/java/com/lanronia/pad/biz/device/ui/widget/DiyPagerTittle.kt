/*
 * A MagicIndicator pager title that inflates a text view showing a fixed title and restyles it
 * when its tab is selected or deselected. The navigator drives it through onSelected and
 * onDeselected. onEnter and onLeave are empty, so nothing changes during a partial scroll and the
 * style switches only at those discrete calls.
 */
package com.lanronia.pad.biz.device.ui.widget

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.device.databinding.DeviceViewPagerDiyBinding
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class DiyPagerTittle(
    context: Context,
    private val tittle: String
) : ConstraintLayout(context), IPagerTitleView {
    val mBinding: DeviceViewPagerDiyBinding =
        DeviceViewPagerDiyBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initView()
    }

    private fun initView() {
        mBinding.tvName.text = tittle
    }


    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    /**
     * Unselected tab: shape_000000 background and the 50 % white text color.
     */
    override fun onDeselected(index: Int, totalCount: Int) {
        mBinding.tvName.background =
            ResUtil.getDrawableOrNull(context, R.drawable.shape_000000)
        mBinding.tvName.setTextColor(ResUtil.getColor(R.color.fontcolor_ffffff_50))
    }

    /**
     * Selected tab: shape_6_33ffffff background and fully opaque white text, the counterpart of
     * onDeselected.
     */
    override fun onSelected(index: Int, totalCount: Int) {
        mBinding.tvName.background =
            ResUtil.getDrawableOrNull(context, R.drawable.shape_6_33ffffff)
        mBinding.tvName.setTextColor(ResUtil.getColor(R.color.fontcolor_ffffff_100))
    }
}
