/*
 * Reports a failed send for the item to BleConcurrentMgr.opResult with true, ignoring the Boolean
 * argument.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.mutily.model.BleSendItem

internal class ExecuteOpFailHandler(private val item: BleSendItem) : (Boolean?) -> Unit {
    override fun invoke(b: Boolean?) {
        BleConcurrentMgr.opResult(item, true)
    }
}
