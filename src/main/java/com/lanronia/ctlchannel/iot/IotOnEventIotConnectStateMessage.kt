/*
 * Formats the network availability and token presence flags captured at construction into one text
 * line.
 */
package com.lanronia.ctlchannel.iot

internal class IotOnEventIotConnectStateMessage(
    private val networkAvailable: Boolean,
    private val hadToken: Boolean
) : () -> String {
    override fun invoke(): String {
        return "networkAvailable = $networkAvailable ; hadToken = $hadToken"
    }
}
