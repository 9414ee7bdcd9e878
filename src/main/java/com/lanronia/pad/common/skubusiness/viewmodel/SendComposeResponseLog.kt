/*
 * Lazy log message that embeds the response's string form, computed only when invoked.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

import com.lanronia.ctlchannel.resp.ApiResponse

class SendComposeResponseLog(
    private val response: ApiResponse<*>
) : () -> String {
    override fun invoke(): String {
        return " Response:${response} "
    }
}
