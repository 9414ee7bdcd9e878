/*
 * Forwards a switch toggle to the listener's onDeviceSwitch with the position and
 * toDeviceInfo(deviceItem). It does nothing when showEditDelete was true at construction or no
 * listener is set.
 */
package com.lanronia.pad.biz.home.widget

import com.lanronia.pad.biz.home.bean.DeviceItem

internal class DeviceSwitchAction29(private val showEditDelete: Boolean,
                                   private val adapter: DeviceFlowLayout.DeviceFlowAdapter,
                                   private val position: Int,
                                   private val deviceItem: DeviceItem): () -> Unit {
    override fun invoke() {
        if (showEditDelete) {
            return
        }
        adapter.listener?.onDeviceSwitch(position, adapter.toDeviceInfo(deviceItem))
    }
}
