/*
 * Formats the topic, send flag and command string into a line labelled writeMsg, with the same
 * layout as IotWriteMessage.
 */
package com.lanronia.ctlchannel.iot

internal class IotWriteCmdMessage(
    private val topic: String,
    private val sendWriteMsg: Boolean,
    private val cmdStr: String
) : () -> String {
    override operator fun invoke(): String {
        return "topic = $topic ;sendWriteMsg = $sendWriteMsg ; writeMsg = $cmdStr"
    }
}
