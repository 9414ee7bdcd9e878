/*
 * Wraps the shared command list as a multi-packet GMessage. Its bytes are read from the reference
 * each time mutiSendBytes is accessed.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.config.ReqConfig
import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.mutily.model.BleSendItem
import kotlin.jvm.internal.Ref

class ExecuteOpMessage(val bleCommandList: Ref.ObjectRef<List<ByteArray>>, item : BleSendItem): GMessage<Boolean>() {
    init {
        isSingleBytes = false
        needIgnorePackResult = true
        // Large command lists get their own request config
        if (bleCommandList.element.size > BleConcurrentMgr.largePayloadSize) {
            // One slot takes the item's timeout from BleConcurrentMgr.getTimeoutMs, and the other
            // values are fixed. Lists with at most largePayloadSize entries keep the default
            // config.
            mCustomReqConfig = ReqConfig(3, 18_000, BleConcurrentMgr.getTimeoutMs(item), 10_000, 100)
        }
    }

    override val mutiSendBytes: List<ByteArray>
        get() = bleCommandList.element
}
