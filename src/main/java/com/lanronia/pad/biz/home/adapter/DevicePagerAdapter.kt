/*
 * Feeds a ViewPager2 with pre-built DeviceListFragment pages held in a map keyed by page index, so
 * both the page count and fragment lookup come from that map. Callers pass a list of per-page
 * device lists. setDeviceItemList pushes every page that has data, while updateDeviceItem pushes a
 * single page through the fragment's in-memory path.
 */
package com.lanronia.pad.biz.home.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.biz.home.bean.DeviceItem
import com.lanronia.pad.biz.home.ui.fragment.DeviceListFragment

class DevicePagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    //Page Index & Page Fragment Map
    val fragmentList: Map<Int, DeviceListFragment>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    //Column Page List
    val pagerBeans = arrayListOf<List<DevicePagerBean>>()

    fun notifyPageDataChanged() {

        GovLog.debug("RoomFragment") {
            "notifyDataSetChange->>>fragmentList size=${fragmentList.size}"
        }
        notifyDataSetChanged()
    }

    /**
     * Set Column Device associated Page to Pager Adapter
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setDeviceItemList(
        columnId: Int,
        pageCount: Int,
        list: ArrayList<List<DeviceItem>>
    ) {
        GovLog.debug("RoomFragment") {
            "fragmentList size=${fragmentList.size} list size=${list.size}"
        }

        // Example: with fragments for pages 0 to 2 and a list of two pages, pages 0 and 1 get new
        // items and page 2 keeps what it already had.
        fragmentList.forEach { entry ->
            val index = entry.key
            val fragment = entry.value
            if (list.size > index) {
                val items = list[index]
                //更新对应房间Index下的所有Pager页面的数据
                fragment.setDeviceList(columnId, pageCount, index, items)
            }
        }
    }

    /**
     * Update Device information
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateDeviceItem(
        columnId: Int,
        totalPage: Int,
        currentPage: Int,
        list: ArrayList<List<DeviceItem>>
    ) {
        //如果FragmentMap中不存在这个Page，或者, 当前要插入的page数超出目前存在的数量
        if (!fragmentList.containsKey(currentPage) || list.size <= currentPage)
            return
        // Reaching here means currentPage is both a fragment key and a valid list index, so
        // list[currentPage] cannot go out of range.
        fragmentList[currentPage]?.let { fragment ->
            fragment.setDeviceListByMemory(
                columnId,
                totalPage,
                currentPage,
                list[currentPage]
            )
        }
    }

    override fun getItemCount(): Int = fragmentList.size

    /**
     * The !! requires every position from 0 to size-1 to be a key in fragmentList, and the stored
     * instances are returned instead of new fragments.
     */
    override fun createFragment(position: Int): Fragment =
        fragmentList[position]!!

    fun refreshFragments(reset: Boolean) {
        fragmentList.forEach { (_, fragment) ->
            fragment.refreshIfReady()
        }
    }

}
