/*
 * Log line joining the rule's sku and subDevice with a dash, plus the command count, or null
 * without a list.
 */
package com.lanronia.pad.biz.home.control

import com.lanronia.pad.biz.home.bean.SkuExecRule

private class MultiDeviceTypeLog(private val rule: SkuExecRule, private val item: List<SkuExecRule>?) :
    () -> String {
    override fun invoke() =
        "-----------一拖多设备类型${rule.sku.toString() + '-' + rule.subDevice.toString() + ",当前指令数量："}${item?.size}"
}
