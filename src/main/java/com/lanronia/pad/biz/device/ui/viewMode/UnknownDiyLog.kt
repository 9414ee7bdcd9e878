/*
 * Supplies the log message for change2DiyMode() failing to get the requested DIY.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private object UnknownDiyLog : () -> String {
    override fun invoke() = "change2DiyMode() 不能获取指定的DIY，不能设置diy"
}
