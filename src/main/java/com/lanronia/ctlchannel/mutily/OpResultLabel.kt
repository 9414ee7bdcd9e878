/*
 * Lazy message supplier that returns one constant label string whenever it is invoked.
 */
package com.lanronia.ctlchannel.mutily

internal object OpResultLabel : () -> String {
    override fun invoke(): String {
        return "opResult"
    }
}
