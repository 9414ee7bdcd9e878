/*
 * Adapts HomeAppliancesComponent as a FlowCollector of nullable SensorInfo, so it can be handed
 * straight to a flow's collect; each non-null emission refreshes the data UI, and nulls are
 * dropped.
 */
package com.lanronia.pad.biz.device.ui.component

import com.lanronia.script.bean.SensorInfo
import kotlinx.coroutines.flow.FlowCollector

class SensorInfoCollector(private val component: HomeAppliancesComponent) : FlowCollector<SensorInfo?> {
    override suspend fun emit(value: SensorInfo?) {
        value?.let {
            component.refreshDataUI(it)
        }
    }
}
