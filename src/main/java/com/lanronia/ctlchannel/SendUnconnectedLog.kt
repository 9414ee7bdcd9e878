/*
 * Builds the unconnected notice; a missing send channel prints as "null".
 */
package com.lanronia.ctlchannel

internal class SendUnconnectedLog(private val mgr: ClientUnionMgr) : () -> String {
    override fun invoke(): String {
        return "消息发送：当前未连接，触发尝试连接中(" + mgr.sendChannel.toString() + ")...."
    }
}
