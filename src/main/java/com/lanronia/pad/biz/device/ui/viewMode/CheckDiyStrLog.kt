package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.core.http.reponse.BaseResponse

/**
 * Log text for a failed DIY effect string request.
 */
internal class CheckDiyStrLog(private val response: BaseResponse<*>) : () -> String {
    override fun invoke(): String {
        return "checkDiyStr fail: status=${response.status}, message=${response.message}"
    }
}
