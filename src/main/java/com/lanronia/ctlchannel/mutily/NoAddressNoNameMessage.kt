/*
 * Supplies the log text for an item that has neither BLE address nor name, showing its sku.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.mutily.model.BleSendItem

internal class NoAddressNoNameMessage(private val item: BleSendItem):() -> String {
    override fun invoke(): String {
        return "----蓝牙名称和地址都没有还发个jj  sku:${item.sku}"
    }
}
