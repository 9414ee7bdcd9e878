/*
 * Supplies the log message for change2ScenesMode() failing to get the requested scene effect.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private object UnknownSceneEffectLog : () -> String {
    override fun invoke() = "change2ScenesMode() 不能获取指定场景效果"
}
