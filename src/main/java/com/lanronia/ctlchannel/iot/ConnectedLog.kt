/*
 * Lazily supplies the fixed log text for the connected state.
 */
package com.lanronia.ctlchannel.iot

internal object ConnectedLog : () -> String {
    override fun invoke(): String {
        return "iot已连接"
    }
}
