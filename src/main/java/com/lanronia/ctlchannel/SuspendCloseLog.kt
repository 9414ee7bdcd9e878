/*
 * Stateless singleton whose invoke returns one constant log string for close.
 */
package com.lanronia.ctlchannel

internal object SuspendCloseLog : () -> String {
    override fun invoke(): String {
        return "---------close 主动停止连接"
    }
}
