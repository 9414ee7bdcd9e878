package com.lanronia.ctlchannel.ble

/**
 * Formats an exception caught during disconnect into a log line.
 */
internal class ReleaseConnectJobLog(private val e: Exception) : () -> String {
    override fun invoke(): String {
        return "disConnect $e"
    }
}
