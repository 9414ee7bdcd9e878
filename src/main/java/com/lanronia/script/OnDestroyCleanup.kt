/*
 * Destroy-time coroutine step that calls setRunning(true) on the shared task channel.
 */
package com.lanronia.script

/**
 * onDestroy 时在协程中执行的操作
 */
internal suspend fun onDestroyCleanup() {
    ProtocolManager.taskChannel.setRunning(true)
}
