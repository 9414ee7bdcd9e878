/*
 * Fixed log text saying concurrency is below the maximum, so the next item is sent.
 */
package com.lanronia.ctlchannel.mutily

internal object Connect2ItemWaitLog : () -> String {
    override fun invoke(): String {
        return "--------并发数低于最大，轮补下一个发送"
    }
}
