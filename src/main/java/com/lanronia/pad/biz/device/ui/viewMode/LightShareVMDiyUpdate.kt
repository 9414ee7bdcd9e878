package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.biz.device.bean.response.DiyResponse

internal fun LightShareVM.applyDiyResponse(response: BaseResponse<DiyResponse>) {
    // Switch to DIY mode only when the groups arrive for the first time
    val isFirstLoad = diyResponse.value == null
    diyResponse.value = response.data
    if (isFirstLoad) change2DiyMode()
}
