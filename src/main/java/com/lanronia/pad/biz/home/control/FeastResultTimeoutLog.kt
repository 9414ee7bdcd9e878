/*
 * Lazily builds a log line reporting the feast result timeout in milliseconds.
 */
package com.lanronia.pad.biz.home.control

internal class FeastResultTimeoutLog(private val timeout: Long) : () -> String {
    override fun invoke() = "--------------盛宴发送结束,结果获取超时 $timeout ms!"
}
