/*
 * One SKU function entry with name and icon.
 */
package com.lanronia.pad.common.bean.respone

import androidx.annotation.Keep

@Keep
data class SkuFunctionConfig(

    var usePkg: Int? = null,
    var funcType: Int? = null,
    var funcCode: Int? = null,
    var funcName: FuncName? = null,
    var funcValue: String? = null,
    var icon: Icon? = null

) {

    /**
     * Empty string when funcName or its en is null.
     */
    fun analyticName(): String {
        return funcName?.en ?: ""
    }

}
