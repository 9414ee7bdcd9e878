/*
 * Shows the work center container on each status list emission.
 */
package com.lanronia.pad.biz.device.ui.component

import com.lanronia.pad.base.utils.ext.visible
import com.lanronia.pad.biz.device.bean.homeAppliances.DeviceStatusItem

class WorkCenterVisibilityObserver(private val component: HomeAppliancesComponent) :
    (List<DeviceStatusItem>) -> Unit {
    override fun invoke(it: List<DeviceStatusItem>) {
        // The list contents are ignored, so even an empty list makes it visible.
        component.mBinding.llWorkCenterContainer.visible()
    }
}
