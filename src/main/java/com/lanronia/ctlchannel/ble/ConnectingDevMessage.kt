/*
 * Fixed log text for connectDev while a connection is in progress.
 */
package com.lanronia.ctlchannel.ble

object ConnectingDevMessage : () -> String {
    override fun invoke(): String {
        return "------------connectDev正在连接中---------"
    }
}
