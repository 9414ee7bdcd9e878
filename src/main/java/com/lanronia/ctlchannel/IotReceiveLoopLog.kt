/*
 * Stateless singleton whose invoke returns one constant log string about the IoT receive loop.
 */
package com.lanronia.ctlchannel

internal object IotReceiveLoopLog : () -> String {
    override fun invoke(): String {
        return "---------启动iot轮询接受消息"
    }
}
