/*
 * Builds a log line holding the current pending IoT rule keys as JSON, read fresh on every invoke.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.pad.base.utils.ext.toJson

object WaitBleSendItemKeysMessage : () -> String {
    override fun invoke(): String {
        return "---mWaitBleSendItemKeys：${BleConcurrentMgr.pendingIotRuleKeys.toJson()}"
    }
}
