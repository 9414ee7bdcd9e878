/*
 * Formats the current Iot.type value as a one-line text message.
 */
package com.lanronia.ctlchannel.iot

internal object IotConnectTypeMessage : () -> String {
    override fun invoke(): String {
        return "type = ${Iot.type}"
    }
}
