/*
 * Immutable bundle of a sku, its SpeedInfo and an optional scene parameter.
 */
package com.lanronia.pad.biz.device.bean.light

import com.lanronia.pad.biz.device.bean.response.SpeedInfo

data class GetScenesSpeedParams(val sku: String, val speedInfo: SpeedInfo, val scenceParam: String?) {
}
