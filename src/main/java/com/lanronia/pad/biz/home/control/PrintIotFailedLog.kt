/*
 * Reports whole seconds since startTime (12500 ms gives 12s) and remaining iotRuleMap entries as
 * failures.
 */
package com.lanronia.pad.biz.home.control

private class PrintIotFailedLog(private val endSendTimeStamp: Long) : () -> String {
    override fun invoke() =
        "Iot发送结束：${(endSendTimeStamp - OneClickSendMgr.startTime) / 1000}s，失败：${OneClickSendMgr.iotRuleMap.size}台"
}
