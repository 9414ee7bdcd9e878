/*
 * Stateless singleton whose invoke returns one constant log string about the BLE receive loop.
 */
package com.lanronia.ctlchannel

internal object BleReceiveLoopLog : () -> String {
    override fun invoke(): String {
        return "---------启动蓝牙轮询接受消息"
    }
}
