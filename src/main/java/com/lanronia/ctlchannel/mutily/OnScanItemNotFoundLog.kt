/*
 * Builds a log message for a scanned BLE name that matches no item.
 */
package com.lanronia.ctlchannel.mutily

internal class OnScanItemNotFoundLog(private val bleName: String) : () -> String {
    override fun invoke(): String {
        return "onScanEven bleName = $bleName ; 的设备未找到对应的item"
    }
}
