/*
 * Feeds a ViewPager2 one DiyFragment per category, built from the category at that page index.
 */
package com.lanronia.pad.biz.device.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lanronia.pad.biz.device.bean.response.DiyCategory
import com.lanronia.pad.biz.device.ui.fragment.DiyFragment

class DiyPageAdapter(diyCategories: List<DiyCategory>, fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Reassignable. getItemCount reads it on every call, so a replaced list only shows once the
     * adapter is notified.
     */
    var categories = diyCategories

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun createFragment(position: Int): Fragment {
        return DiyFragment.newInstance(categories[position])
    }
}
