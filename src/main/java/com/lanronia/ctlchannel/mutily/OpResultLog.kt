/*
 * Builds an opResult log line from a caller-supplied prefix, the item name, the result and the
 * iotRuleKey. It also includes BleConcurrentMgr's pending-key, continuation and client counts,
 * read when the message is built.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.mutily.model.BleSendItem

internal class OpResultLog(
    private val logMsg: String,
    private val item: BleSendItem,
    private val result: Boolean
) : () -> String {
    override fun invoke(): String {
        return "--------${logMsg} 消息发送结果sku：${item.itemName} result:$result 蓝牙等待结果：${BleConcurrentMgr.pendingIotRuleKeys.size}  mCurSendContinuations：${BleConcurrentMgr.opContinuations.size} mCurSendClients：${BleConcurrentMgr.clientUnionMgrMap.size} mCurSendClients：${item.iotRuleKey}"
    }
}
