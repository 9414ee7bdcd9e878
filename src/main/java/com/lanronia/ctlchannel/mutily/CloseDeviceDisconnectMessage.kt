/*
 * Supplies a log text naming the item whose single device connection is being actively closed.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.mutily.model.BleSendItem

internal class CloseDeviceDisconnectMessage(private val item: BleSendItem):() -> String {
    override fun invoke(): String {
        return "--------主动关闭单个设备蓝牙连接 ${item.itemName}"
    }
}
