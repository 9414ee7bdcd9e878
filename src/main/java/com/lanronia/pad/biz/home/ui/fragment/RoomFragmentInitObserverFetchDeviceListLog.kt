/*
 * Supplies a fixed log text marking the device list fetch callback.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal object RoomFragmentInitObserverFetchDeviceListLog : () -> String {
    override fun invoke() = "获取设备列表回调"
}
