/*
 * Builds the failed-scene-save log message from a DIY effect response. It reads the response's
 * message only when the message is invoked, not when the object is created.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.biz.device.bean.request.ResponseDiyEffectStr

private class SaveScenesFailLog(private val response: BaseResponse<ResponseDiyEffectStr>) :
    () -> String {
    override fun invoke() = "save scenes is fail, message=${response.message}"
}
