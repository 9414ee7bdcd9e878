package com.lanronia.ctlchannel.ble

import com.lanronia.ctlchannel.core.ConnectStatus

/**
 * Formats a status-change log line from the name of the enum constant, built only when the
 * function is invoked.
 */
internal class OnStatusChangeLog(private val connectStatus: ConnectStatus) : () -> String {
    override fun invoke(): String {
        return "onStatusChange:${connectStatus.name}"
    }
}
