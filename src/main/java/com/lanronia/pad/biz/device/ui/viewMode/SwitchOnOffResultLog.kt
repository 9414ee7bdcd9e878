/*
 * Lazy log message for an on/off switch's requested value and send Result.
 */
package com.lanronia.pad.biz.device.ui.viewMode

class SwitchOnOffResultLog(private val setValue: Boolean, private val result: Result<*>) : () -> String {
    override fun invoke(): String {
        return "开关： $setValue  sendResult:$result"
    }
}
