/*
 * Lazy message supplier that appends the wrapped exception's string form to a fixed prefix.
 */
package com.lanronia.ctlchannel.mutily

internal class BluetoothConnectExceptionLabel(private val e: Exception) : () -> String {
    override fun invoke(): String {
        return "蓝牙多设备连接异常 $e"
    }
}
