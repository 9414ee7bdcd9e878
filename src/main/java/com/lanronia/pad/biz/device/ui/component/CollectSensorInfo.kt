package com.lanronia.pad.biz.device.ui.component

import com.lanronia.pad.biz.device.ui.repo.HomeAppliancesRepository

/**
 * Declared Nothing because collecting this flow never completes normally. The cast throws if repo
 * is another repository type.
 */
internal suspend fun collectSensorInfo(component: HomeAppliancesComponent): Nothing =
    (component.viewModel.repo as HomeAppliancesRepository).sensorInfo.collect(SensorInfoCollector(component))
