/*
 * Builds one log line reporting the seven support flags given to the constructor. The flags are
 * captured as plain Booleans, and the string is assembled only when the function is invoked, not
 * when the object is created.
 */
package com.lanronia.pad.biz.device.ui.repo

internal class NecessaryMessagesLog(
    private val supportSwitch: Boolean,
    private val supportMode: Boolean,
    private val supportAbnormal: Boolean,
    private val supportTem: Boolean,
    private val supportHum: Boolean,
    private val supportSensor: Boolean,
    private val supportBind: Boolean
) : () -> String {
    override fun invoke(): String {
        return "necessaryMessages() called supportSwitch:$supportSwitch supportMode:$supportMode supportAbnormal:$supportAbnormal supportTem:$supportTem" +
                "supportHum:$supportHum  supportSensor:$supportSensor  supportBind:$supportBind"
    }
}
