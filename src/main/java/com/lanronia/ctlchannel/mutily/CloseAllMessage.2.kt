/*
 * Lazy log-message supplier that always returns the fixed text closeAll.
 */
package com.lanronia.ctlchannel.mutily

object CloseAllMessage : () -> String {
    override fun invoke(): String {
        return "closeAll"
    }
}
