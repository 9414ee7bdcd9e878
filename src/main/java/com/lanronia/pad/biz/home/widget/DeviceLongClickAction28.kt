/*
 * Forwards a long press to the listener's onDeviceLongClick with the position and
 * toDeviceInfo(deviceItem). It does nothing if showEditDelete was true at construction or no
 * listener is set.
 */
package com.lanronia.pad.biz.home.widget

import com.lanronia.pad.biz.home.bean.DeviceItem

internal class DeviceLongClickAction28(private val showEditDelete: Boolean,
                                      private val adapter: DeviceFlowLayout.DeviceFlowAdapter,
                                      private val position: Int,
                                      private val deviceItem: DeviceItem): () -> Unit {
    override fun invoke() {
        if (showEditDelete) {
            return
        }
        adapter.listener?.onDeviceLongClick(position, adapter.toDeviceInfo(deviceItem))
    }
}
