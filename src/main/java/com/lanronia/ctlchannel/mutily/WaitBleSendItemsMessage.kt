/*
 * Keeps a reference to a send-item list and, when invoked, logs only its size, read at invoke time
 * rather than at construction.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.mutily.model.BleSendItem

class WaitBleSendItemsMessage(private val waitBleSendItems: List<BleSendItem>) :
    () -> String {

    override fun invoke(): String {
        return "---waitBleSendItems：${waitBleSendItems.size}"
    }
}
