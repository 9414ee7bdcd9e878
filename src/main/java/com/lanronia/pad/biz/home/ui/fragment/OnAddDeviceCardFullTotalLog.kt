/*
 * Produces a log text saying a device card did not fit, with the total page count and the current
 * page.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal class OnAddDeviceCardFullTotalLog(
    private val fragment: RoomFragment,
    private val currentPage: Int
) :
    () -> String {
    override fun invoke(): String {
        return "添加设备卡片放不下，总页=${fragment.pageCount} 当前页=${currentPage}"
    }
}
