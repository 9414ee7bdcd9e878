/*
 * Builds a scan log message that shows the scanned BLE name next to the bleName of the given send
 * item.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.mutily.model.BleSendItem

internal class OnScanModelMismatchLog(private val bleName: String, private val sendItem: BleSendItem) : () -> String {
    override fun invoke(): String {
        return "onScanEven bleName = ${bleName} ; model.bleName = ${sendItem.bleName}"
    }
}
