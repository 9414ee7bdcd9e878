/*
 * Stores a scene-group response in the view model and then hides the loading indicator.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.biz.device.bean.response.SceneResponse

fun LightShareVM.applyScenesResponse(response: BaseResponse<SceneResponse>){
    // Scenes mode is switched to only when no data was held before. Later refreshes just replace
    // the data, but a null response.data leaves the value null, so the next call switches again.
    val isOpen = sceneResponse.value == null
    sceneResponse.value=response.data
    if (isOpen){
        change2ScenesMode()
    }
    dismissLoading()
}
