/*
 * Builds timing-style text from the message's send type and the assertion's message, which prints
 * as "null" when absent.
 */
package com.lanronia.ctlchannel

import com.lanronia.ctlchannel.message.GMessage

internal class SendAssertionErrorLog(private val sendData: GMessage<*>, private val e: AssertionError) :
    () -> String {
    override fun invoke(): String {
        return "--------发送-" + sendData.mCurSendType + " " + e.message + " ms!"
    }
}
