/*
 * Produces the same readWithData() line as IotReadWithDataMessage from the topic, send flag and
 * read message.
 */
package com.lanronia.ctlchannel.iot

internal class IotReadWithDataMessageAlt(
    private val topic: String,
    private val sendReadMsg: Boolean,
    private val readMsg: String
) : () -> String {
    override fun invoke(): String {
        return "readWithData() topic = $topic ; sendReadMsg = $sendReadMsg ; readMsg = $readMsg"
    }
}
