/*
 * Supplies a log text with the number of pending scan names and the count and iotRuleKeys of every
 * primary item in sendItemMap.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.pad.base.utils.ext.toJson

internal object  ScanListMessage :() -> String {
    override fun invoke(): String {
        val sendListString = BleConcurrentMgr.sendItemMap.values.map { it.iotRuleKey }
        return "combingNoAddress2Send 需要扫描的设备：${BleConcurrentMgr.pendingScanNames.size}  可以直接连接发送的设备：${BleConcurrentMgr.sendItemMap.size} list:${sendListString.toJson()}"
    }
}
