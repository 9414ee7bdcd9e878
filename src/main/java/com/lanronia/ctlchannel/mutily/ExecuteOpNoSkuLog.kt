/*
 * Builds the log message for an item whose connection manager has not been created, showing the
 * item's sku.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.mutily.model.BleSendItem

internal class ExecuteOpNoSkuLog(private val item: BleSendItem) : () -> String {
    override fun invoke(): String {
        return "设备连接管理器未创建sku :${item.sku}"
    }
}
