/*
 * Formats the topic given at construction into a doConnect() text line.
 */
package com.lanronia.ctlchannel.iot

internal class IotDoConnectTopicMessage(
    private val topic: String,
) : () -> String {
    override fun invoke(): String {
        return "doConnect() topic = $topic"
    }
}
