package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.device.bean.response.Scenes

/**
 * Serializes the whole scenes object each time it is invoked.
 */
private class ScenesCacheLog(private val scenes:Scenes) : () -> String {
    override fun invoke(): String {
        return "getScenesSpeedInfoFromCache scenes=${scenes.toJson()}"
    }
}
