/*
 * Pages a ViewPager2 through a fixed list of fragments, returning the stored instance for each
 * position instead of building a new one.
 */
package com.lanronia.pad.biz.device.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class LightModePagerAdapter(
    private val fragmentList: List<Fragment>,
    mActivity: FragmentActivity,
) : FragmentStateAdapter(mActivity) {

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }
}
