/*
 * Supplies, when invoked, a log text with the size of sendItemMap and, for each sku group, the
 * iotRuleKeys of its extra items.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.pad.base.utils.ext.toJson

internal object AssociaListMessage :() -> String {
    override fun invoke(): String {
        val associaListString =
            BleConcurrentMgr.associaItemMap.values.map { it.extraBleSendItem.values.map { item -> item.iotRuleKey } }
        return " 附加发送的设备列表：${BleConcurrentMgr.sendItemMap.size} list:${associaListString.toJson()}"
    }
}
