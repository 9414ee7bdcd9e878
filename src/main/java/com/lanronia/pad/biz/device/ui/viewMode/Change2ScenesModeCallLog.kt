/*
 * Supplies the log message recording that change2ScenesMode() was called.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private object Change2ScenesModeCallLog : () -> String {
    override fun invoke() = "==device== change2ScenesMode() on call"
}
