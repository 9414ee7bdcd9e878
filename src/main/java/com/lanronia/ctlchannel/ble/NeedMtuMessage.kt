/*
 * Logs heartEnabled, the flag that decides whether ConnectRoutine requests an MTU.
 */
package com.lanronia.ctlchannel.ble

class NeedMtuMessage(private val proxy: BleClientProxy) : () -> String {
    override fun invoke(): String {
        return "needReqMtuSize = ${proxy.heartEnabled}"
    }
}
