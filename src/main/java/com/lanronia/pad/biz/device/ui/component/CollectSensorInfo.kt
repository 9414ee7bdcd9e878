package com.lanronia.pad.biz.device.ui.component


/**
 * Declared Nothing because collecting this flow never completes normally.
 */
internal suspend fun collectSensorInfo(component: HomeAppliancesComponent): Nothing =
    component.skuSharedVM.repo.sensorInfo.collect(SensorInfoCollector(component))
