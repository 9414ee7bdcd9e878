/*
 * Fixed timeout log text for the case reached through a CancellationException.
 */
package com.lanronia.ctlchannel.ble

object TimeoutCancelMessage : () -> String {
    override fun invoke(): String {
        return "连接时间已经超过，不再支持重连, from CancellationException"
    }
}
