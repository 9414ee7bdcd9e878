/*
 * Builds the retry notice from the current retry count and the message's request config limits.
 */
package com.lanronia.ctlchannel

import com.lanronia.ctlchannel.message.GMessage

internal class SendRetryLog(
    private val retryCnt: Int,
    private val mgr: ClientUnionMgr,
    private val sendData: GMessage<*>
) : () -> String {
    override fun invoke(): String {
        // getReqConfig is called twice, once each for the retry count and the retry delay, when
        // the text is built.
        return "发送失败,重发数据，重试次数 retryCnt:" + retryCnt + "，最大重试次数：" + mgr.getReqConfig(
            sendData
        ).retryCount + ",重试延迟：" + mgr.getReqConfig(sendData).retryDelay
    }
}
