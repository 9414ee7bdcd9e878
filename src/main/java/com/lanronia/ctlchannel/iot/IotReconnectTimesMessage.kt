/*
 * Formats Iot.reconnectTimes, read at each call, into one text line.
 */
package com.lanronia.ctlchannel.iot

internal object IotReconnectTimesMessage : () -> String {
    override fun invoke(): String {
        return "reconnectIotTimes = ${Iot.reconnectTimes}"
    }
}
