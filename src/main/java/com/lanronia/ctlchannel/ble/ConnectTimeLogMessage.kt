/*
 * Both durations become whole seconds by integer division, so 2999 logs as 2s; elapsedTimeout is
 * read at invoke time.
 */
package com.lanronia.ctlchannel.ble

class ConnectTimeLogMessage(
    private val curTimeConsuming: Long,
    private val proxy: BleClientProxy
) : () -> String {
    override fun invoke(): String {
        return "--------本次连接耗时:${curTimeConsuming / 1000}s,总计耗时：${proxy.elapsedTimeout / 1000}s"
    }
}
