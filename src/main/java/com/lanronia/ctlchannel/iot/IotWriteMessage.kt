/*
 * Formats the topic, send flag and write message into one line, using only the values given at
 * construction.
 */
package com.lanronia.ctlchannel.iot

internal class IotWriteMessage(
    private val topic: String,
    private val sendWriteMsg: Boolean,
    private val writeMsg: String
) : () -> String {
    override operator fun invoke(): String {
        return "topic = $topic ;sendWriteMsg = $sendWriteMsg ; writeMsg = $writeMsg"
    }
}
