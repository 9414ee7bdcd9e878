/*
 * Reports the message's curSendType next to a nullable dataResult. Both are read when the function
 * is invoked, and a null dataResult prints as "null".
 */
package com.lanronia.script

import com.lanronia.ctlchannel.message.GMessage

class SendLambda1TransObjectMessage(
    private val message: GMessage<*>,
    private val dataResult: Any?
) : () -> String {
    override fun invoke(): String {
        return "------transObject sourceType:${message.curSendType} dataResult:$dataResult"
    }
}
