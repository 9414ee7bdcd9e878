/*
 * Wraps one SKU function config as an abnormal-state entry and parses its funcValue once, at
 * construction; functionValue stays null when funcValue is null, empty or whitespace only.
 */
package com.lanronia.pad.biz.device.bean.homeAppliances

import com.lanronia.pad.common.bean.respone.SkuFunctionConfig

class AbnormalStateItem(skuFunctionConfig: SkuFunctionConfig) {
    var config: SkuFunctionConfig? = skuFunctionConfig
    var functionValue: FunctionValue? = null

    init {
        val funcValue = skuFunctionConfig.funcValue
        if (!funcValue.isNullOrBlank()) {
            functionValue = FunctionValue().makeFunctionValue(funcValue)
        }
    }
}
