/*
 * Fixed log text marking the end of the Bluetooth connect flow.
 */
package com.lanronia.ctlchannel.ble

object ConnectFlowEndMessage : () -> String {
    override fun invoke(): String {
        return "--------蓝牙连接操作流程结束--------"
    }
}
