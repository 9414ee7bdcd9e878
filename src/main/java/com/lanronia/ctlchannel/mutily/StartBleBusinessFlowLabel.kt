/*
 * Lazy message supplier that returns one fixed banner string each time it is invoked.
 */
package com.lanronia.ctlchannel.mutily

internal object StartBleBusinessFlowLabel : () -> String {
    override fun invoke(): String {
        return "============startBleBusinessFlow"
    }
}
