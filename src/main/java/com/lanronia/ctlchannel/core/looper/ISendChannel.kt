package com.lanronia.ctlchannel.core.looper

import com.lanronia.ctlchannel.message.GMessage

/**
 * The send queue of a ClientUnionMgr. (Was ISendChannel.java, the same interface as Java sees it,
 * whose handler parameter Kotlin could not take as a suspend function.)
 */
interface ISendChannel {
    /**
     * Hands every GMessage to a suspending handler.
     */
    suspend fun collect(function: suspend (GMessage<*>) -> Unit)

    suspend fun send(message: GMessage<*>)

    suspend fun setPaused(paused: Boolean)
}
