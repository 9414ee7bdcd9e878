/*
 * Builds a request-result-callback line from the held ApiResponse, whose string form is read at
 * each invoke.
 */
package com.lanronia.script

import com.lanronia.ctlchannel.resp.ApiResponse

class CheckLastResponseAltMessage(
    private val resp: ApiResponse<*>
) : () -> String {
    override fun invoke(): String {
        return "---------------->请求结果回调: $resp"
    }
}
