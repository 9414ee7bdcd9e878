/*
 * Stateless singleton that returns fixed text announcing a restart of message polling.
 */
package com.lanronia.ctlchannel

internal object RestartPollingLog : () -> String {
    override fun invoke(): String {
        return "---------重启消息轮询接收"
    }
}
