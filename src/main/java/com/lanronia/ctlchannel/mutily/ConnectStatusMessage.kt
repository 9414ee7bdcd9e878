/*
 * Supplies a log text pairing an item's name with a reported connection status, used by the
 * connect listener on success and failure.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.ctlchannel.mutily.model.BleSendItem

internal class ConnectStatusMessage(private val item: BleSendItem,private val connectStatus: ConnectStatus) :() -> String {
    override fun invoke(): String {
        return "connectStatus sku:${item.itemName} :$connectStatus"
    }
}
