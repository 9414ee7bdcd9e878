/*
 * Formats the topic, send flag and read message into a readWithData() line, with the same output
 * text as IotReadWithDataMessageAlt.
 */
package com.lanronia.ctlchannel.iot

internal class IotReadWithDataMessage(
    private val topic: String,
    private val sendReadMsg: Boolean,
    private val readMsg: String
) : () -> String {
    override fun invoke(): String {
        return "readWithData() topic = $topic ; sendReadMsg = $sendReadMsg ; readMsg = $readMsg"
    }
}
