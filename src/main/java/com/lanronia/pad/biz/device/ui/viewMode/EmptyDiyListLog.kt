/*
 * Supplies the log message for change2DiyMode() finding an empty DIY list.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private object EmptyDiyListLog : () -> String {
    override fun invoke() = "change2DiyMode() diy列表为空，不能设置diy"
}
