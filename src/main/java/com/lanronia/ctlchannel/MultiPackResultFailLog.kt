/*
 * Builds the failure text for a multi-packet send, reading the shared index only when the text is
 * built.
 */
package com.lanronia.ctlchannel

import kotlin.jvm.internal.Ref

internal class MultiPackResultFailLog(private val index: Ref.IntRef) : () -> String {
    override fun invoke(): String {
        return "----------多包发送失败：" + index.element
    }
}
