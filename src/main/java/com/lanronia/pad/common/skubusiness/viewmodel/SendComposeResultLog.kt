/*
 * Lazy log message showing the message's send type and the data result. The send type is read when
 * the message is invoked.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

import com.lanronia.ctlchannel.message.GMessage

class SendComposeResultLog(
    private val message: GMessage<*>,
    private val dataResult: Any
) : () -> String {
    override fun invoke(): String {
        return "------transObject sourceType:${message.curSendType} dataResult:$dataResult"
    }
}
