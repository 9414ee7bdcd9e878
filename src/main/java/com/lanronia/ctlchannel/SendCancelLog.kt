/*
 * Builds cancellation text from the message's current send type and the exception's toString,
 * evaluated only when the logger asks.
 */
package com.lanronia.ctlchannel

import com.lanronia.ctlchannel.message.GMessage
import java.util.concurrent.CancellationException

internal class SendCancelLog(private val sendData: GMessage<*>, private val e: CancellationException) :
    () -> String {
    override fun invoke(): String {
        return "-------发送取消" + sendData.mCurSendType + " " + e
    }
}
