/*
 * Formats a topic, the send flag and the read message text into one read() line.
 */
package com.lanronia.ctlchannel.iot

internal class IotReadMessage(
    private val topic: String,
    private val sendReadMsg: Boolean,
    private val readMsg: String
) : () -> String {
    override fun invoke(): String {
        return "read() topic = $topic ; sendReadMsg = $sendReadMsg ; readMsg = $readMsg"
    }
}
