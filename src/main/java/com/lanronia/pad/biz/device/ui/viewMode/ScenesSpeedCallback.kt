/*
 * Hands the given scene speed mode to the callback; being inline, the lambda is not allocated.
 */
package com.lanronia.pad.biz.device.ui.viewMode

inline fun LightShareVM.notifyScenesSpeedMode(call: (ScenesSpeedMode) -> Unit,scenesSpeedMode:ScenesSpeedMode) {
    call(scenesSpeedMode)
}
