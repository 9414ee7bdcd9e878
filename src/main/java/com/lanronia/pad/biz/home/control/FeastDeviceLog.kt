/*
 * Lazily builds a log line naming one feast device by its SkuExecRule as JSON.
 */
package com.lanronia.pad.biz.home.control

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.home.bean.SkuExecRule

private class FeastDeviceLog(
    val rule: SkuExecRule,
) : () -> String {
    override fun invoke() = "盛宴设备:${rule.toJson()}"
}
