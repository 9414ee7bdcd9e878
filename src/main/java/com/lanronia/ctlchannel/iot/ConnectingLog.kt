/*
 * Lazily supplies the fixed log text for the still-connecting state.
 */
package com.lanronia.ctlchannel.iot

internal object ConnectingLog : () -> String {
    override fun invoke(): String {
        return "iot正在连接中"
    }
}
