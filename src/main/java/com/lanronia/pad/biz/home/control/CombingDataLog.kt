/*
 * Builds, only when invoked, a log message holding the given SkuExecRule list serialized as JSON.
 */
package com.lanronia.pad.biz.home.control

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.home.bean.SkuExecRule

private class CombingDataLog(private val skuExecRules: List<SkuExecRule>) : () -> String {
    override fun invoke() = "combingData:${skuExecRules.toJson()}"
}
