/*
 * Serializes the Scenes to JSON only when the message is invoked, for the scene-send log line.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.device.bean.response.Scenes

class SendScenesLog(private val scenes: Scenes) : () -> String {
    override fun invoke(): String {
        return "==device== scenesCode() on call  scenes=[${scenes.toJson()}]"
    }
}
