/*
 * Supplies the same empty DIY sub-list message as EmptyDiySubListCheckLog does.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private object EmptyDiySubListLog : () -> String {
    override fun invoke() = "change2DiyMode() diy子列表为空，不能设置diy"
}
