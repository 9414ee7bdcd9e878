/*
 * Wraps a SKU function config as a deferred log message that shows the icon's selected value.
 */
package com.lanronia.pad.biz.device.ui.component

import com.lanronia.pad.common.bean.respone.SkuFunctionConfig

class CheckEnable4DeviceStateIconLog(
    private val config: SkuFunctionConfig
) :
    (() -> String) {
    /**
     * If icon is null, the safe call yields null and the template prints null.
     */
    override fun invoke(): String {
        return "it.icon?.selected--------->${config.icon?.selected}"
    }
}
