/*
 * Reports a successful send for the item to BleConcurrentMgr.opResult with false, ignoring the Int
 * argument.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.mutily.model.BleSendItem

internal class ExecuteOpSuccessHandler(private val item: BleSendItem) : (Int) -> Unit {
    override fun invoke(i: Int) {
        BleConcurrentMgr.opResult(item, false)
    }
}
