/*
 * Produces a log text reporting that room devices loaded, with the fragment's total page count.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal class RoomFragmentInitObserverTotalPageLog(private val fragment: RoomFragment) : () -> String {
    override fun invoke() = "---->>>获取房间设备成功,总页=${fragment.pageCount}"
}
