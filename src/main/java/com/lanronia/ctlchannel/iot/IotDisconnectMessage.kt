/*
 * Returns a fixed text line announcing that disconnect() drops IoT.
 */
package com.lanronia.ctlchannel.iot

internal object IotDisconnectMessage : () -> String {
    override fun invoke(): String {
        return "disconnect() 断开IOT"
    }
}
