/*
 * Gives each scenes category its own ScenesFragment page in a ViewPager2. Each category is written
 * to the "scenes" storage as JSON rather than passed directly to its fragment.
 */
package com.lanronia.pad.biz.device.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.biz.device.bean.response.ScenesCategory
import com.lanronia.pad.biz.device.ui.fragment.ScenesFragment

class ScenesPageAdapter(scenesCategoryList: List<ScenesCategory>, fragment: Fragment) : FragmentStateAdapter(fragment) {

    var scenesCategories = scenesCategoryList

    override fun getItemCount(): Int {
        return scenesCategories.size
    }

    override fun createFragment(position: Int): Fragment {
        // Store the category as JSON under its page index
        GovStorageUtils.getInstance("scenes").putStringSync("scenes_params_$position", JsonUtils.toJson(scenesCategories[position]))
        // Only the index reaches the fragment. The write above runs first, so the JSON under the
        // matching key exists before the fragment is created.
        return ScenesFragment.newInstance(position)
    }

}
