/*
 * Passes a feast switch to onFeastSwitch with the position and findFeastBean(id), looked up at
 * call time. It does nothing when showEditDelete was set at construction or the listener is null.
 */
package com.lanronia.pad.biz.home.widget

import com.lanronia.pad.biz.home.utils.DeviceInfoHelper

internal class FeastSwitchAction47(private val showEditDelete: Boolean,
                                  private val adapter: DeviceFlowLayout.DeviceFlowAdapter,
                                  private val position: Int,
                                  private val id: String): () -> Unit {
    override fun invoke() {
        if (showEditDelete) {
            return
        }
        adapter.listener?.onFeastSwitch(position, DeviceInfoHelper.findFeastBean(id))
    }
}
