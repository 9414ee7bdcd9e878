/*
 * Fixed log text for refusing a reconnect once the connect time limit has passed.
 */
package com.lanronia.ctlchannel.ble

object ConnectTimeoutMessage : () -> String {
    override fun invoke(): String {
        return "连接时间已经超过，不再支持重连"
    }
}
