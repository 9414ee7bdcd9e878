/*
 * Stateless singleton that returns fixed success text for a completed multi-packet send.
 */
package com.lanronia.ctlchannel

internal object MultiPackSuccessLog : () -> String {
    override fun invoke(): String {
        return "----------多包发送成功"
    }
}
