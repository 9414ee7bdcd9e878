/*
 * A function object that formats the captured abnormal code into a log line when called.
 */
package com.lanronia.pad.biz.device.ui.component

class CheckEnable4AbnormalStateLog(
    private val abnormal: Int,
) :
    (() -> String) {
    override fun invoke(): String {
        return "checkEnable4AbnormalState>>>>>abnormal=$abnormal"
    }
}
