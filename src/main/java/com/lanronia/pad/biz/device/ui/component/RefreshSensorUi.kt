/*
 * Does the same item update as the heartbeat path, but for a SensorInfo reading pushed through the
 * IoT channel, whose unit, offset and air-quality fields need numeric conversion. Offline sensors
 * clear their items. Online values are computed once by the shared view model and copied into
 * every item whose function code is listed. Finally the backdated update time and the item views
 * are refreshed together on the main thread.
 */
package com.lanronia.pad.biz.device.ui.component

import com.lanronia.pad.biz.device.bean.homeAppliances.DataItem
import com.lanronia.pad.common.manager.SettingInfoManager
import com.lanronia.script.bean.SensorInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.max

internal suspend fun HomeAppliancesComponent.refreshSensorUi(info: SensorInfo, dataItems: List<DataItem>) {
    if (!info.isOnline) {
        resetDataValues(dataItems)
    } else {
        // tempUnit is narrowed to Int; zero means useCelsius false.
        val dataValue = skuSharedVM.getTempCalculateValue(

            fromBind = true,
            removeMultiValue = info.isSensor,
            temperatureValue = info.temValue.toInt(),
            humidityValue = info.humValue.toInt(),
            useCelsius = info.tempUnit.toInt() != 0
        )
        dataItems.forEach { item ->
            // funcCode: 1 temperature, 2 humidity, 3 VPD, 5 air quality, 4 dew point
            val value = when (item.config?.funcCode) {
                1 -> {
                    // Temperature and dew point both follow settingEnabled for their Fahrenheit
                    // variants.
                    if (settingEnabled) dataValue.fahrenheitDisplay else dataValue.celsiusDisplay
                }

                2 -> dataValue.humidityPercent
                3 -> dataValue.vpd
                5 -> {
                    val airQualityValue = info.airQualityValue
                    // The float sentinel -1f means no reading; other values print in Float form,
                    // e.g. 12.0 μg/m³.
                    if (airQualityValue == -1f) "--" else "$airQualityValue μg/m³"
                }

                4 -> {
                    if (settingEnabled) dataValue.dewPointFah else dataValue.dewPoint
                }

                else -> {
                    // Unknown or missing codes skip the item and leave its value untouched.
                    return@forEach
                }
            }
            item.value = value
        }
    }
    withContext(Dispatchers.Main) {
        // timeOffset is narrowed to Int and clamped at zero before being turned into milliseconds.
        val updateTime = SettingInfoManager.formatDateHourMinute(
            System.currentTimeMillis() - max(
                0,
                info.timeOffset.toInt()
            ) * 60 * 1000
        )
        mBinding.tvTime.text = updateTime
        refreshDataUI(dataItems)
    }
}
