/*
 * Sends the position and the entry that DeviceInfoHelper.findOneClick returns for id to
 * onOneClickItemClick. The lookup runs at each call, and nothing happens when showEditDelete was
 * true at construction or no listener is set.
 */
package com.lanronia.pad.biz.home.widget

import com.lanronia.pad.biz.home.utils.DeviceInfoHelper

internal class DeviceOneClickAction44(private val showEditDelete: Boolean,
                                     private val adapter: DeviceFlowLayout.DeviceFlowAdapter,
                                     private val position: Int,
                                     private val id: String): () -> Unit {
    override fun invoke() {
        if (showEditDelete) {
            return
        }
        adapter.listener?.onOneClickItemClick(position, DeviceInfoHelper.findOneClick(id))
    }
}
