/*
 * Produces a log message for a failed scene save that includes the message text from the server
 * response.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.core.http.reponse.BaseResponse

internal class SaveScenesFailLog(private val response: BaseResponse<Any>) : () -> String {
    override fun invoke(): String {
        return "save scenes is fail, message=" + response.message
    }
}
