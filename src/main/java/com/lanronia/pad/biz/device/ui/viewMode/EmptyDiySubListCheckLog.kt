/*
 * Supplies the log message for change2DiyMode() finding an empty DIY sub-list.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private object EmptyDiySubListCheckLog : () -> String {
    override fun invoke() = "change2DiyMode() diy子列表为空，不能设置diy"
}
