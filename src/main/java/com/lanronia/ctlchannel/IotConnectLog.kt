/*
 * Stateless singleton whose invoke returns one constant log string for connect start.
 */
package com.lanronia.ctlchannel

internal object IotConnectLog : () -> String {
    override fun invoke(): String {
        return "-----------startIotConnect"
    }
}
