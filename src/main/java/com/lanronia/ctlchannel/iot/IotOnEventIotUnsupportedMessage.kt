/*
 * Formats an EventIot's topic into a line reporting a message in an unsupported protocol.
 */
package com.lanronia.ctlchannel.iot

import com.lanronia.iot.event.EventIot

internal class IotOnEventIotUnsupportedMessage(private val event: EventIot) : () -> String {
    override fun invoke(): String {
        return "topic = ${event.topic} 收到不支持协议的信息"
    }
}
