/*
 * Deferred log-message builder: as a () -> String it formats the button and disconnect
 * descriptions only when invoked.
 */
package com.lanronia.pad.biz.device.ui.widget

internal class ConnectUiUpDateDisConnectTypeMessage(
    private val btnDes: String,
    private val disConnectDes: String
) : () -> String {
    override fun invoke(): String {
        return "刷新连接ui: btnDes = $btnDes, open = $disConnectDes"
    }
}
