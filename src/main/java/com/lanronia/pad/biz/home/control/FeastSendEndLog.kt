/*
 * Supplies a fixed log line saying feast sending ended with no commands.
 */
package com.lanronia.pad.biz.home.control

private object FeastSendEndLog : () -> String {
    override fun invoke() = "--------------盛宴发送结束,指令为空"
}
