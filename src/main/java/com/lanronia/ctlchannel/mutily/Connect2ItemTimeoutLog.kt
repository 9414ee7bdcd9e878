/*
 * Builds the timeout log message for an item. The timeout value is read from
 * BleConcurrentMgr.getTimeoutMs when the message is built.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.mutily.model.BleSendItem

internal class Connect2ItemTimeoutLog(private val item: BleSendItem) : () -> String {
    override fun invoke(): String {
        return "连接设备并发送指令超时 ${item.itemName} ${BleConcurrentMgr.getTimeoutMs(item)} ms!"
    }
}
