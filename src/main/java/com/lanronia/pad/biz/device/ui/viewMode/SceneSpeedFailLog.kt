/*
 * Lazy log text for a failed scene speed fetch, appending the response's message when invoked.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.biz.device.bean.response.SceneRelateResponse

private class SceneSpeedFailLog(private val response: BaseResponse<SceneRelateResponse>) : () -> String {
    override fun invoke(): String {
        return "场景速度获取失败---->>>${response.message}"
    }
}
