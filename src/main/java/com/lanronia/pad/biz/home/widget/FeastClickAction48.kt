/*
 * Sends the position and the bean that DeviceInfoHelper.findFeastBean looks up for id to
 * onFeastClick. It is skipped when showEditDelete was true at construction or no listener is set.
 */
package com.lanronia.pad.biz.home.widget

import com.lanronia.pad.biz.home.utils.DeviceInfoHelper

internal class FeastClickAction48(private val showEditDelete: Boolean,
                                 private val adapter: DeviceFlowLayout.DeviceFlowAdapter,
                                 private val position: Int,
                                 private val id: String): () -> Unit {
    override fun invoke() {
        if (showEditDelete) {
            return
        }
        adapter.listener?.onFeastClick(position, DeviceInfoHelper.findFeastBean(id))
    }
}
