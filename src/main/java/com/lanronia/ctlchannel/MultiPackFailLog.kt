/*
 * Builds the log text for a failed multi-packet send, reading the shared index only when the text
 * is built.
 */
package com.lanronia.ctlchannel

import kotlin.jvm.internal.Ref

internal class MultiPackFailLog(private val index: Ref.IntRef) : () -> String {
    override fun invoke(): String {
        return "----------多包发送失败：" + index.element
    }
}
