/*
 * Produces a log text of a page number and the device item count; the list's size is taken at
 * invoke time.
 */
package com.lanronia.pad.biz.home.ui.fragment

import com.lanronia.pad.biz.home.bean.DeviceItem

internal class GetFreePageLog(
    private val pageNum: Int,
    private val deviceItemList: List<DeviceItem>
) :
    () -> String {
    override fun invoke(): String {
        return "getFreePage--${pageNum}--->>${deviceItemList.size}"
    }
}
