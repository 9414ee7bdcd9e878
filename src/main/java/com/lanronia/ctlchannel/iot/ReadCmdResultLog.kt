/*
 * Lazily formats a command's boolean result, which also stays publicly readable.
 */
package com.lanronia.ctlchannel.iot

internal class ReadCmdResultLog(val result: Boolean) : () -> String {
    override fun invoke(): String {
        return "readCmd result :${result}"
    }
}
