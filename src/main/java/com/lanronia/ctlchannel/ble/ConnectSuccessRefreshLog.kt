package com.lanronia.ctlchannel.ble

/**
 * Supplies the fixed log text for refreshing a connected, ready client to success.
 */
internal object ConnectSuccessRefreshLog : () -> String {
    override fun invoke(): String {
        return "连接成功状态刷新"
    }
}
