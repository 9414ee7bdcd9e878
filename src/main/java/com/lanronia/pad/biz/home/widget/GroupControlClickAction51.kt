/*
 * Reports a group control tap to onGroupControlClick with the position and
 * DeviceInfoHelper.findGroupControl(id), resolved at each call rather than at construction. It is
 * a no-op if showEditDelete was true when built or no listener is set.
 */
package com.lanronia.pad.biz.home.widget

import com.lanronia.pad.biz.home.utils.DeviceInfoHelper

internal class GroupControlClickAction51(private val showEditDelete: Boolean,
                                        private val adapter: DeviceFlowLayout.DeviceFlowAdapter,
                                        private val position: Int,
                                        private val id: String): () -> Unit {
    override fun invoke() {
        if (showEditDelete) {
            return
        }
        adapter.listener?.onGroupControlClick(position,
                                              DeviceInfoHelper.findGroupControl(id))
    }
}
