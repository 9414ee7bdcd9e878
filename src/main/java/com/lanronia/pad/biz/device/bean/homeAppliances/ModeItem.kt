/*
 * Holds a mode entry's SKU config and its funcValue, parsed once at construction and left null
 * when funcValue is null or blank, plus three enable flags for bind-device, abnormal-state and
 * switch-state, each starting true.
 */
package com.lanronia.pad.biz.device.bean.homeAppliances

import com.lanronia.pad.common.bean.respone.SkuFunctionConfig

class ModeItem(skuFunctionConfig: SkuFunctionConfig) {

    var config: SkuFunctionConfig? = skuFunctionConfig
    var functionValue: FunctionValue? = null
    var bindDeviceEnable = true
    var abnormalStateEnable = true
    var switchStateEnable = true

    init {
        val funcValue = skuFunctionConfig.funcValue
        if (!funcValue.isNullOrBlank()) {
            functionValue = FunctionValue().makeFunctionValue(funcValue)
        }
    }
}
