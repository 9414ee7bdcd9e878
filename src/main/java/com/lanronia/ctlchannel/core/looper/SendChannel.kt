/*
 * Queues outgoing GMessage objects in a channel that one collect loop drains, passing each to the
 * handler in send order.
 */
package com.lanronia.ctlchannel.core.looper

import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.pad.base.core.logger.GovLog
import kotlinx.coroutines.channels.Channel

class SendChannel : ISendChannel {
    private var running: Boolean = false
    /**
     * send suspends while 50 messages are queued.
     */
    private var channel = Channel<GMessage<*>>(50)
    override suspend fun collect(function: suspend (GMessage<*>) -> Unit) {
        running = true
        while (running) {
            val data = channel.receive()
            function.invoke(data)
        }
    }
    override suspend fun setPaused(paused: Boolean) {
        try {
            GovLog.d("GOM-") { "清空发送队列" }
            // A collector waiting in receive is woken by close/cancel with an exception, not by
            // this flag. cancel drops queued messages. Only a true argument installs a fresh
            // channel.
            running = false
            channel.close()
            channel.cancel()
        } catch (e: Exception) {
            GovLog.w("GOM-") { "发送任务队列清空：$e" }
        } finally {
            if (paused) {
                channel = Channel(50)
            }
        }
    }

    override suspend fun send(message: GMessage<*>) {
        channel.send(message)
    }

}
