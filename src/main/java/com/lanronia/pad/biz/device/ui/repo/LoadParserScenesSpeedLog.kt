/*
 * Builds the scene-speed success log line, converting the mode to JSON only when the line is
 * requested; a null mode prints null.
 */
package com.lanronia.pad.biz.device.ui.repo

import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.device.ui.viewMode.ScenesSpeedMode

internal class LoadParserScenesSpeedLog(
    private val scenesSpeedMode: ScenesSpeedMode?
) : () -> String {
    override fun invoke(): String =
        "获取场景速度信息成功，ScenesSpeedMode=${scenesSpeedMode?.toJson()}"
}
