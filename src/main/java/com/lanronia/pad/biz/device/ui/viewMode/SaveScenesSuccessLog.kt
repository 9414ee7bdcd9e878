/*
 * Supplies a fixed log message for a successful scene save.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private object SaveScenesSuccessLog : () -> String {
    override fun invoke(): String {
        return "save scenes is success."
    }
}
