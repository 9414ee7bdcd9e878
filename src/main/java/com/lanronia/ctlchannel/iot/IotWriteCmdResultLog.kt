/*
 * Builds a log message with a command write's success flag and the command's cmd name.
 */
package com.lanronia.ctlchannel.iot

import com.lanronia.ctlchannel.iot.cmd.AbsCmd

internal class IotWriteCmdResultLog(
    private val success: Boolean,
    private val absCmd: AbsCmd,
) : () -> String {
    override fun invoke() = "writeCmd result :$success cmd: ${absCmd.cmd}"
}
