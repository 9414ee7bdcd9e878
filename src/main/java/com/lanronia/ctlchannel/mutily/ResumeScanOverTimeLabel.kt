/*
 * Lazy message supplier that puts the wrapped exception's string form after a fixed prefix.
 */
package com.lanronia.ctlchannel.mutily

internal class ResumeScanOverTimeLabel(private val e: Exception) : () -> String {
    override fun invoke(): String {
        return "resumeScanOverTime.$e"
    }
}
