/*
 * Supplies the log message for change2DiyMode() failing to get the requested DIY group.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private object UnknownDiyGroupLog : () -> String {
    override fun invoke() = "change2DiyMode() 不能获取指定的diy group"
}
