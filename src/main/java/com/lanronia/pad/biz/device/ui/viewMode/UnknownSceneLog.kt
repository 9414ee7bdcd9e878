/*
 * Supplies the log message for change2ScenesMode() failing to get the requested scene.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private object UnknownSceneLog : () -> String {
    override fun invoke() = "change2ScenesMode() 不能获取指定场景"
}
