/*
 * Wraps the held ApiResponse's string form in " Response:" with a space on each side.
 */
package com.lanronia.script

import com.lanronia.ctlchannel.resp.ApiResponse

class SendResponseMessage(
    private val resp: ApiResponse<*>
) : () -> String {
    override fun invoke(): String {
        return " Response:$resp "
    }
}
