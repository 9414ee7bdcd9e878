package com.lanronia.ctlchannel.ble

/**
 * Supplies the fixed log text for a Bluetooth disconnect made without a retry.
 */
internal object DisConnectNoRetryLog : () -> String {
    override fun invoke(): String {
        return "----------------蓝牙断开连接,disConnectNoRetry"
    }
}
