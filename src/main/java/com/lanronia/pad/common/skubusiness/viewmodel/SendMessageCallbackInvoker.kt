/*
 * Forwards a response to a two-argument callback, passing its isSuccess() result alongside the
 * response itself.
 */
package com.lanronia.pad.common.skubusiness.viewmodel

import com.lanronia.ctlchannel.resp.ApiResponse

internal fun invokeSendCallback(
    call: (isSuccess: Boolean, resp: ApiResponse<*>) -> Unit,
    aipResponse: ApiResponse<Any?>
) {
    call.invoke(aipResponse.isSuccess(), aipResponse)
}
