/*
 * Builds timeout text from the message's current send type and the response timeout in
 * milliseconds.
 */
package com.lanronia.ctlchannel

import com.lanronia.ctlchannel.message.GMessage

internal class SendTimeoutLog(private val sendData: GMessage<*>, private val respTimeout: Long) :
    () -> String {
    override fun invoke(): String {
        return "--------发送超时" + sendData.mCurSendType + " " + respTimeout + " ms!"
    }
}
