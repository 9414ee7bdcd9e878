/*
 * Formats Iot.resubscribeTimes, read at each call, into one text line.
 */
package com.lanronia.ctlchannel.iot

internal object IotResubscribeTimesMessage : () -> String {
    override fun invoke(): String {
        return "onEventSubscribe() resubscribeTimes = ${Iot.resubscribeTimes}"
    }
}
