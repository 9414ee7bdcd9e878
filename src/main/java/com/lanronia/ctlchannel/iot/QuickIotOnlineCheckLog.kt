/*
 * Lazily formats the quick online-check result captured at construction.
 */
package com.lanronia.ctlchannel.iot

internal class QuickIotOnlineCheckLog(private val quickIotOnlineCheck: Boolean) : () -> String {
    override fun invoke(): String {
        return "quickIotOnlineCheck:$quickIotOnlineCheck"
    }
}
