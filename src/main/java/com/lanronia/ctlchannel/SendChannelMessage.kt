package com.lanronia.ctlchannel

import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.pad.base.core.logger.GovLog

// Handles one message taken from the send channel: sends it when the channel is ready, otherwise only logs.
internal suspend fun ClientUnionMgr.startSendChannelMessage(
    message: GMessage<*>,
) {
    // When not ready, the message is only logged; this function neither sends, queues nor retries
    // it.
    if (isChannelReady()) {
        excuBusinessSend(message)
    } else {
        GovLog.error(TAG, SendChannelReconnectLog)
    }
}
