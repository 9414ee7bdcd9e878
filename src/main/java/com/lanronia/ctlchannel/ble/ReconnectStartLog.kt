package com.lanronia.ctlchannel.ble

/**
 * Log line for a reconnect attempt. It shows the count captured when the object is built, the
 * connecting flag read when the line is invoked, and the caller's source label.
 */
internal class ReconnectStartLog(
    private val reconnectCntGet: Int,
    private val proxy: BleClientProxy,
    private val logMsg: String
) : () -> String {
    override fun invoke(): String {
        return "------------开始重连(reconnectCnt: $reconnectCntGet), mIsConnecting:${proxy.isConnecting.get()} from:${logMsg}---------"
    }
}
