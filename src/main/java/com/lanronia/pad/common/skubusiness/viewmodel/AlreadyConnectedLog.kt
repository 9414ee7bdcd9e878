/*
 * Lazy log message noting Bluetooth is already connected, so no reconnect is needed.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

internal object AlreadyConnectedLog : () -> String {
    override fun invoke(): String {
        return "-------------->当前蓝牙连接成功，不需要重连"
    }
}
