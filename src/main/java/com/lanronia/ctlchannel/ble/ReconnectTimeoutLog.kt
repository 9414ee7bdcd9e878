package com.lanronia.ctlchannel.ble

/**
 * Supplies the fixed log text for a reconnect given up because the connection time ran out.
 */
internal object ReconnectTimeoutLog : () -> String {
    override fun invoke(): String {
        return "连接时间已经超过，不再支持重连, from CancellationException"
    }
}
