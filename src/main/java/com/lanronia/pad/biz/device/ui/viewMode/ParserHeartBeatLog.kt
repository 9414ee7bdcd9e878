/*
 * Supplies a fixed heartbeat sub-switch log message as a function.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private object ParserHeartBeatLog : () -> String {
    override fun invoke(): String {
        return "解析心跳中的子开关 状态"
    }
}
