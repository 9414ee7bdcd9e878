/*
 * Supplies the fixed log marker text written before a close-all.
 */
package com.lanronia.ctlchannel.mutily

internal class CloseAllMessage : () -> String {
    override fun invoke(): String {
        return "--------------closeAll"
    }
}
