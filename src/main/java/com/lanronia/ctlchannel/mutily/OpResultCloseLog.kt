/*
 * Builds the log message announcing that the given item's Bluetooth connection is being closed.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.mutily.model.BleSendItem

internal class OpResultCloseLog(private val item: BleSendItem) : () -> String {
    override fun invoke(): String {
        return "--------关闭${item.itemName}蓝牙连接"
    }
}
