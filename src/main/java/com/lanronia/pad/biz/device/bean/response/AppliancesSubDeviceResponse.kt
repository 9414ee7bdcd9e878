/*
 * Response wrapper that carries a serializable list of BindDevice entries.
 */
package com.lanronia.pad.biz.device.bean.response

import com.lanronia.pad.common.bean.BindDevice
import java.io.Serializable

data class AppliancesSubDeviceResponse(
    val support: List<BindDevice>
) :Serializable
