/*
 * Formats a send-success log line from the message's cmdSeqLog() and retry count, building the
 * text only when invoked.
 */
package com.lanronia.ctlchannel

import com.lanronia.ctlchannel.message.GMessage

internal class SendRetrySuccessLog(
    private val sendData: GMessage<*>,
    private val retryCnt: Int
) : () -> String {
    override fun invoke(): String {
        return "发送操作成功：${sendData.cmdSeqLog()}  retryCnt:$retryCnt"
    }
}
