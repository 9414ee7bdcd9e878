package com.lanronia.script

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.script.bean.BaseCmdRequest
import com.lanronia.script.behavior.ITaskChannel
import com.lanronia.script.constant.JsPkgPriority
import kotlinx.coroutines.channels.Channel

class TransTaskChannel : ITaskChannel {
    /**
     * Holds up to 50 tasks; submitTask suspends once it is full.
     */
    private var taskChannel: Channel<JsTask> = Channel(50)

    private var running: Boolean = false
    override suspend fun runTaskLoop(function: suspend (JsTask) -> Unit) {
        running = true
        while (running) {
            // Once setRunning closes the channel, receive throws, which also ends a loop still
            // waiting here.
            val task = taskChannel.receive()
            function(task)
        }
    }

    override suspend fun setRunning(recreate: Boolean) {
        try {
            GovLog.warn("GOM-") { "清空发送队列" }
            running = false
            taskChannel.close()
            // Cancel also drops tasks still queued, which close alone would deliver.
            taskChannel.cancel()
        } catch (e: Exception) {
            GovLog.warn("GOM-") { "发送任务队列清空：$e" }

        } finally {
            if (recreate) {
                // Later submits go to the new channel, but the old loop has stopped, so
                // runTaskLoop must run again to drain it.
                taskChannel = Channel(50)
            }
        }
    }

    override suspend fun submitTask(task: JsTask) {
        taskChannel.send(task)
    }

    class JsTask(val request: BaseCmdRequest<*>, val method: String, val priority: JsPkgPriority)

}
