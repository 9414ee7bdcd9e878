/*
 * Holds a status item paired with a flag and calls toJson on the pair only when the message is
 * requested.
 */
package com.lanronia.pad.biz.device.ui.component

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.device.bean.homeAppliances.DeviceStatusItem

class CheckEnable4DeviceStatePairLog(
    private val pair: Pair<DeviceStatusItem, Boolean>
) :
    (() -> String) {
    override fun invoke(): String {
        return "pair--------->${pair.toJson()}"
    }
}
