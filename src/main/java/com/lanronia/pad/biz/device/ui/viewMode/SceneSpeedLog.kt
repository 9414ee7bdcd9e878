/*
 * Lazy log text for scene speed adjustment that serialises the response data to JSON, or prints
 * null when the data is absent.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.device.bean.response.SceneRelateResponse

private class SceneSpeedLog(private val response: BaseResponse<SceneRelateResponse>) : () -> String {
    override fun invoke(): String {
        return "场景速度调节---->>>${response.data?.toJson()}"
    }
}
