/*
 * Lazy message supplier that returns the same fixed end-of-operation marker line each time.
 */
package com.lanronia.ctlchannel.mutily

internal object OpResultEndLabel : () -> String {
    override fun invoke(): String {
        return "--------操作结束:"
    }
}
