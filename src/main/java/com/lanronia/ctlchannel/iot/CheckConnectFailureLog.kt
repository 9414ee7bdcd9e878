/*
 * Lazily supplies the fixed log text for the connection check run after a message send fails.
 */
package com.lanronia.ctlchannel.iot

internal object CheckConnectFailureLog : () -> String {
    override fun invoke(): String {
        return "在消息发送失败时进行是否连接成功的校验"
    }
}
