/*
 * Wraps a SKU function config and, at construction, builds a FunctionValue from its funcValue text
 * via makeValue.
 */
package com.lanronia.pad.common.bean

import com.lanronia.pad.common.bean.respone.SkuFunctionConfig

class FunctionItem(skuFunctionConfig: SkuFunctionConfig) {

    public var config: SkuFunctionConfig? = skuFunctionConfig
    var functionValue: FunctionValue? = null

    init {
        val value: String? = skuFunctionConfig.funcValue
        // Null, empty or whitespace-only funcValue leaves functionValue null, so readers must
        // handle null.
        if (!value.isNullOrBlank()) {
            functionValue = FunctionValue().makeValue(value)
        }
    }

}
