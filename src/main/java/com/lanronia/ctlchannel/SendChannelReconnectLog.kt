/*
 * Constant log supplier that startSendChannelMessage passes to GovLog.error when the channel isn't
 * ready.
 */
package com.lanronia.ctlchannel

internal object SendChannelReconnectLog : () -> String {
    override fun invoke(): String {
        return "发送检测断连，刷新断连状态"
    }
}
