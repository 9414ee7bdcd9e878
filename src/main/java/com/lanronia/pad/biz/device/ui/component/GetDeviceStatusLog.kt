/*
 * Defers a log line that pairs an optional device status item, serialized to JSON, with an enable
 * flag.
 */
package com.lanronia.pad.biz.device.ui.component

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.device.bean.homeAppliances.DeviceStatusItem

class GetDeviceStatusLog(
    private val findState: DeviceStatusItem?,
    private val enable: Boolean
) :
    (() -> String) {
    /**
     * A null item is not serialized and appears as null in the output.
     */
    override fun invoke(): String {
        return "getAbnormalState stateCode=${findState?.toJson()} enable=$enable"
    }
}
