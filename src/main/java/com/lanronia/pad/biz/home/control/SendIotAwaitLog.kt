/*
 * Fixed log text for waiting synchronously on the IOT result.
 */
package com.lanronia.pad.biz.home.control

internal object SendIotAwaitLog : () -> String {
    override fun invoke(): String = "Iot同步等待结果"
}
