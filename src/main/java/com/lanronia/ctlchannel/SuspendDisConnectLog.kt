/*
 * Stateless singleton whose invoke returns one constant log string for disconnect.
 */
package com.lanronia.ctlchannel

internal object SuspendDisConnectLog : () -> String {
    override fun invoke(): String {
        return "---------close 主动断开连接"
    }
}
