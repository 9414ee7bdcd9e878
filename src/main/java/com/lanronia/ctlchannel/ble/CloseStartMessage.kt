/*
 * Function object returning fixed log text marking the start of close.
 */
package com.lanronia.ctlchannel.ble

object CloseStartMessage : () -> String {
    override fun invoke(): String {
        return "-------------清除连接并释放资源"
    }
}
