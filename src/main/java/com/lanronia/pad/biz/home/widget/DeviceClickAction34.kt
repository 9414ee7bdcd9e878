/*
 * Reports a device tap to the adapter's listener as onDeviceClick with the position and
 * toDeviceInfo(deviceItem). The showEditDelete flag is fixed at construction and, when true, makes
 * the call a no-op.
 */
package com.lanronia.pad.biz.home.widget

import com.lanronia.pad.biz.home.bean.DeviceItem

internal class DeviceClickAction34(private val showEditDelete: Boolean,
                                  private val adapter: DeviceFlowLayout.DeviceFlowAdapter,
                                  private val position: Int,
                                  private val deviceItem: DeviceItem): () -> Unit {
    override fun invoke() {
        if (showEditDelete) {
            return
        }
        adapter.listener?.onDeviceClick(position, adapter.toDeviceInfo(deviceItem))
    }
}
