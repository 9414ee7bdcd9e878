/*
 * Shows the remaining timeout captured at construction, plus elapsedTimeout and the connected flag
 * read at invoke time. Both times are truncated to whole seconds.
 */
package com.lanronia.ctlchannel.ble

class RemainingTimeoutMessage(
    private val remainingTimeOut: Long,
    private val proxy: BleClientProxy
) : () -> String {
    override fun invoke(): String {
        return "------------开始终端连接(剩余超时时间：${remainingTimeOut / 1000}s, 已消耗超时时间：${proxy.elapsedTimeout / 1000}s)  isConnected=${proxy.virtualClient.connected.get()}-----------"
    }

}
