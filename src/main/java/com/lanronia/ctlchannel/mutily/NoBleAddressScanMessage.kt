/*
 * Supplies the error log text for an item lacking a BLE address, naming the bleName it must be
 * scanned by.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.mutily.model.BleSendItem

internal class NoBleAddressScanMessage(private val item: BleSendItem) :() -> String {
    override fun invoke(): String {
        return "存在bleAddress为null的设备，需要依据bleName扫描! bleName = ${item.bleName}"
    }
}
