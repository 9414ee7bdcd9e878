/*
 * Lazily wraps the given state JSON string in a log line.
 */
package com.lanronia.ctlchannel.iot

internal class StateJsonLog(private val stateJsonStr: String) : () -> String {
    override fun invoke(): String {
        return "stateJsonStr = $stateJsonStr"
    }
}
