/*
 * Builds failure text from the message's current send type and the exception's toString, evaluated
 * only when logged.
 */
package com.lanronia.ctlchannel

import com.lanronia.ctlchannel.message.GMessage

internal class SendFailLog(private val sendData: GMessage<*>, private val e: Exception) : () -> String {
    override fun invoke(): String {
        return "--------发送失败" + sendData.mCurSendType + " " + e
    }
}
