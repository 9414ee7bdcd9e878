/*
 * Fixed log text for an IOT send that ended because there were no commands.
 */
package com.lanronia.pad.biz.home.control

internal object SendIotIdleLog : () -> String {
    override fun invoke(): String = "--------------IOT发送结束,指令为空"
}
