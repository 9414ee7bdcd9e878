/*
 * Supplies the log message for change2ScenesMode() finding an empty scenes list.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private object EmptyScenesListLog : () -> String {
    override fun invoke() = "change2ScenesMode() 场景列表为空，不能设置场景"
}
