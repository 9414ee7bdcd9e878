/*
 * Builds text for results reported without waiting, reading the shared flag at logging time.
 */
package com.lanronia.ctlchannel

import kotlin.jvm.internal.Ref

internal class SendOpResultLog(private val sendOpResult: Ref.BooleanRef) : () -> String {
    override fun invoke(): String {
        return "-------忽略结果消息类型直接回调结果 sendOpResult:" + sendOpResult.element
    }
}
