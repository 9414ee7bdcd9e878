/*
 * Builds the delay notice that DelayedSend logs before suspending for the given milliseconds.
 */
package com.lanronia.ctlchannel

internal class SendDelayLog(private val delay: Long) : () -> String {
    override fun invoke(): String {
        return "消息发送：延时" + delay + "...."
    }
}
