package com.lanronia.script.behavior

import com.lanronia.script.TransTaskChannel

/**
 * The queue of JavaScript tasks ProtocolManager runs one at a time. (Was ITaskChannel.java, the
 * same interface as Java sees it, whose handler parameter Kotlin could not take as a suspend
 * function.)
 */
interface ITaskChannel {
    suspend fun submitTask(task: TransTaskChannel.JsTask)

    /**
     * The handler receives each JsTask and may itself suspend.
     */
    suspend fun runTaskLoop(task: suspend (TransTaskChannel.JsTask) -> Unit)

    suspend fun setRunning(running: Boolean)
}
