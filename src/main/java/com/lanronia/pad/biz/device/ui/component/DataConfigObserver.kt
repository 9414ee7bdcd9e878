/*
 * Turns each emitted list of SKU function configs into fresh DataItem wrappers, swaps them into
 * the component's shared dataItems list in one clear-and-add step, then asks the component to
 * redraw its data section.
 */
package com.lanronia.pad.biz.device.ui.component

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.biz.device.bean.homeAppliances.DataItem
import com.lanronia.pad.common.bean.respone.SkuFunctionConfig
import com.lanronia.script.bean.HeartInfo

class DataConfigObserver(private val component: HomeAppliancesComponent) :
    (List<SkuFunctionConfig>) -> Unit {

    override fun invoke(list: List<SkuFunctionConfig>) {
        GovLog.warn(component.tag) { "==device== initObserver() skuDataConfig :${list.size}" }
        // The new items are built in a local list first, so component.dataItems is only cleared
        // once the replacements exist; an empty input leaves it empty.
        val dataItems = arrayListOf<DataItem>()
        list.forEach {
            DataItem().apply {
                this.config = it
                dataItems.add(this)
            }
        }
        component.dataItems.clear()
        component.dataItems.addAll(dataItems)
        // Runs after the swap so the redraw reads the new items.
        component.refreshDataUI(HeartInfo(false, false))
    }
}
