/*
 * Builds a log message lazily from the caught exception's toString.
 */
package com.lanronia.ctlchannel

internal class ClearChannelErrorLog(private val e: Exception) : () -> String {
    override fun invoke(): String {
        return e.toString()
    }
}
