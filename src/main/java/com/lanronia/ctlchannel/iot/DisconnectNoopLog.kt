/*
 * Lazily supplies the fixed log text noting that disconnect does nothing here.
 */
package com.lanronia.ctlchannel.iot

internal object DisconnectNoopLog : () -> String {
    override fun invoke(): String {
        return "iot其实没有断开连接的操作"
    }
}
