/*
 * Feeds a ViewPager2 two pages taken from the given fragment list.
 */
package com.lanronia.pad.biz.user.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class LoginPageAdapter(fragmentActivity: FragmentActivity, val fragments: List<Fragment>) :
    FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int {
        // The count is fixed at two, so the list needs at least two entries, and any entry after
        // the second never appears.
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            fragments[0]
        } else {
            fragments[1]
        }
    }

}
