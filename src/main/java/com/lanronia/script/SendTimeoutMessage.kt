/*
 * Builds a timeout line from the response code and the message's sendBytes, which are turned into
 * text by BleUtils.bytesToHex. Both values are read when the function is invoked, not when the
 * object is built, so later changes to either object show up in the text.
 */
package com.lanronia.script

import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.resp.ApiResponse
import com.lanronia.pad.base.utils.utils.BleUtils

class SendTimeoutMessage(
    private val resp: ApiResponse<*>,
    private val message: GMessage<*>
) : () -> String {
    override fun invoke(): String {
        return "-------->timeout code:${resp.responseCode} ${BleUtils.bytesToHex(message.sendBytes)}"
    }
}
