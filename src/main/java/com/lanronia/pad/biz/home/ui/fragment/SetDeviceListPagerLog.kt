/*
 * Builds a paging log message for setting the device list. It has the same layout as the
 * memory-cache version: column id, total pages, current page, then the fragment's ready value,
 * read when invoke runs. For example, 7, 2 and 0 give "7 总=2 当前=0 " followed by ready.
 */
package com.lanronia.pad.biz.home.ui.fragment

private class SetDeviceListPagerLog(
    private val columnId: Int,
    private val totalPager: Int,
    private val currentPage: Int,
    private val fragment: DeviceListFragment
) : Function0<String> {
    override fun invoke(): String {
        return "$columnId 总=$totalPager 当前=$currentPage ${fragment.ready}"
    }
}
