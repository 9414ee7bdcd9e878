/*
 * Builds a scan log message that reports the value of the noBleAddress flag.
 */
package com.lanronia.ctlchannel.mutily

internal class OnScanNoAddressLog(private val noBleAddress: Boolean) : () -> String {
    override fun invoke(): String {
        return "onScanEven() noBleAddress = $noBleAddress"
    }
}
