/*
 * Hands one send item to the shared manager's connect step.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.mutily.model.BleSendItem

internal suspend fun connectSendItem(item: BleSendItem) {
    BleConcurrentMgr.connect2Item(item)
}
