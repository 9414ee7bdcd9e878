/*
 * Produces a log message with the optional scene speed mode as JSON, or null, serialized only when
 * invoked.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.utils.ext.toJson

private class ScenesSpeedModeLog(private val scenesSpeedMode: ScenesSpeedMode?) : () -> String {
    override fun invoke(): String {
        return "scenesSpeedMode-------->${scenesSpeedMode?.toJson()}"
    }
}
