/*
 * Lazy log message for a timed-out send, combining the response code with the sent bytes as hex.
 * The hex conversion runs only if the logger invokes the message.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.resp.ApiResponse
import com.lanronia.pad.base.utils.utils.BleUtils

class SendComposeTimeoutLog(
    private val response: ApiResponse<*>,
    private val message: GMessage<*>
) : () -> String {
    override fun invoke(): String {
        return "-------->timeout code:${
            response.responseCode
        } ${
            BleUtils.bytesToHex(message.sendBytes)
        }"
    }
}
