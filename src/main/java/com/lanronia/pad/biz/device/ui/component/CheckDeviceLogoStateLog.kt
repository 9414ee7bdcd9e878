/*
 * Builds a log message from two flags and a nullable open value, but only formats it when the
 * function is invoked.
 */
package com.lanronia.pad.biz.device.ui.component

class CheckDeviceLogoStateLog(
    private val enable: Boolean,
    private val abnormalStateEnable: Boolean,
    private val open: Boolean?
) :
    (() -> String) {
    /**
     * A null open value is printed as the text null by the string template.
     */
    override fun invoke(): String {
        return "检查设备图状态：$enable   abnormalStateEnable=$abnormalStateEnable  open=$open"
    }
}
