/*
 * Supplies a log text when an item's business starts, showing its name, connectingCount and how
 * many clients clientUnionMgrMap holds.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.mutily.model.BleSendItem

internal class ConnectItemStartMessage(private val item: BleSendItem) :() -> String {
    override fun invoke(): String {
        return "启动业务：${item.itemName}, 当前并发数：${BleConcurrentMgr.connectingCount.get()}  mCurSendClients:${BleConcurrentMgr.clientUnionMgrMap.size}"
    }
}
