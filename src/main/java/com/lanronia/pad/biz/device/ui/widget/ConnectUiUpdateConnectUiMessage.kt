/*
 * Deferred log-message builder: as a () -> String it formats the connection-UI status only when
 * invoked.
 */
package com.lanronia.pad.biz.device.ui.widget

internal class ConnectUiUpdateConnectUiMessage(
    private val connectUiStatus: Int
) : () -> String {
    override fun invoke(): String {
        return "刷新连接ui: connectUiStatus = $connectUiStatus"
    }
}
