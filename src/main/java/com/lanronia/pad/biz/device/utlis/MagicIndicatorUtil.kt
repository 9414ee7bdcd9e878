/*
 * Builds MagicIndicator tab bars for a ViewPager2 in two variants: text-only DiyPagerTittle tabs
 * or icon-and-text ViewPagerTittle tabs. Each call makes a CommonNavigator whose adapter creates
 * one title view per title and draws no indicator line. It installs the navigator on the
 * indicator, then binds indicator and pager so that page changes reach the title views.
 */
package com.lanronia.pad.biz.device.utlis

import android.content.Context
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.device.ui.widget.DiyPagerTittle
import com.lanronia.pad.biz.device.ui.widget.ViewPagerTittle
import com.lanronia.pad.common.utils.ViewPager2Helper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

object MagicIndicatorUtil {

    fun initDiyIndicator(
        context: Context?,
        titles: List<String>,
        mPager: ViewPager2,
        magicIndicator: MagicIndicator
    ) {
        magicIndicator.setBackgroundColor(ResUtil.getColor(R.color.color_000000_00))
        // context must be non-null, or the !! throws.
        val commonNavigator = CommonNavigator(context!!)
        commonNavigator.adapter = (object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // titles is read on each call, so the count reflects the list at that moment.
                return titles.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val clipPagerTitleView = DiyPagerTittle(context!!, titles[index])
                // Tapping a tab only moves the pager, and the tab's selected look is left to the
                // pager binding.
                clipPagerTitleView.setOnClickListener { v: View? ->
                    mPager.currentItem = index
                }
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                // Null means no indicator line is drawn, so selection is shown by the title views
                // alone.
                return null
            }
        })
        magicIndicator.navigator = commonNavigator
        ViewPager2Helper.bind(magicIndicator, mPager)
    }

    fun initMagicIndicator(
        context: Context?,
        titles: List<String>,
        icons: List<Int>,
        mPager: ViewPager2,
        magicIndicator: MagicIndicator
    ) {
        magicIndicator.setBackgroundColor(ResUtil.getColor(R.color.color_000000_00))
        val commonNavigator = CommonNavigator(context!!)
        commonNavigator.adapter = (object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                // icons is indexed in step with titles, so it needs at least titles.size entries
                // or this throws IndexOutOfBoundsException.
                val clipPagerTitleView =
                    ViewPagerTittle(context!!, titles[index], icons[index])
                clipPagerTitleView.setOnClickListener { v: View? ->
                    mPager.currentItem = index
                }
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                return null
            }
        })
        magicIndicator.navigator = commonNavigator
        ViewPager2Helper.bind(magicIndicator, mPager)
    }
}
