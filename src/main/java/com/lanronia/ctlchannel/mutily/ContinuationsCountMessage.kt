/*
 * Supplies a log text with the number of continuations waiting in opContinuations.
 */
package com.lanronia.ctlchannel.mutily

internal object ContinuationsCountMessage :() -> String {
    override fun invoke(): String {
        return "mCurSendContinuations：${BleConcurrentMgr.opContinuations.size}"
    }
}
