/*
 * Builds the log message announcing that the suspended coroutine waiting on the given item is
 * being resumed.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.mutily.model.BleSendItem

internal class OpResultWakeLog(private val item: BleSendItem) : () -> String {
    override fun invoke(): String {
        return "--------唤醒 ${item.itemName} 挂起协程"
    }
}
