/*
 * Builds the log line for one packet of a multi-packet send: its index, its send result and its
 * bytes as BleUtils renders them.
 */
package com.lanronia.ctlchannel

import com.lanronia.pad.base.utils.utils.BleUtils
import kotlin.jvm.internal.Ref

internal class MultiPackPartLog(
    private val index: Ref.IntRef,
    private val onePackResult: Boolean,
    private val msg: ByteArray
) : () -> String {
    override fun invoke(): String {
        // The index comes from a shared reference, so it shows the value at logging time, not at
        // construction.
        return "----------多包发送 index:" + index.element + " onePackResult:" + onePackResult + " \n\t分包：" + BleUtils.bytesToString(
            msg
        )
    }
}
