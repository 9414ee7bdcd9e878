/*
 * Lazily formats a command string and its data flag, both fixed at construction.
 */
package com.lanronia.ctlchannel.iot

internal class ReadCmdLog(
    private val cmd: String,
    private val hadData: Boolean
) : () -> String {
    override fun invoke(): String {
        return "readCmd() cmd = $cmd ; hadData = $hadData"
    }
}
