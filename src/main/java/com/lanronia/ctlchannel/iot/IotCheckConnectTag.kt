/*
 * Returns the same constant string on every invoke and holds no state.
 */
package com.lanronia.ctlchannel.iot

internal object IotCheckConnectTag : () -> String {
    override fun invoke(): String {
        return "IOT-checkConnect"
    }
}
