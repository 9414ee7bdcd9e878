/*
 * Builds the start log for a multi-packet send with the packet count and the starting index, which
 * is read at logging time.
 */
package com.lanronia.ctlchannel

import kotlin.jvm.internal.Ref

internal class MultiPackStartLog(
    private val list: List<ByteArray>,
    private val index: Ref.IntRef
) : () -> String {
    override fun invoke(): String {
        return "----------多包发送:" + list.size + "  起始包：" + index.element
    }
}
