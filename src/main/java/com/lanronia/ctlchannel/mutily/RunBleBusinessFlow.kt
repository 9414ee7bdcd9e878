/*
 * Takes items from produceSendItems through a channel and launches one connectSendItem per item,
 * throttling when too many are in flight. A producer on Dispatchers.IO fills the channel. The
 * consumer increments connectingCount before each launch. Once that count reaches retryCount, it
 * suspends on the shared scan continuation until that continuation is resumed or the wait times
 * out.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.pad.base.core.logger.GovLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.produce

private val flowTimeoutLog = { "startBleBusinessFlow timeout" }

/**
 * 并发连接控制
 */
internal suspend fun CoroutineScope.runBleBusinessFlow() {
    // A buffer of retryCount lets the producer run ahead by that many items before it suspends.
    val consumer = produce(Dispatchers.IO, capacity = BleConcurrentMgr.config.retryCount) {
        produceSendItems()
    }
    consumer.consumeEach { element ->
        if (BleConcurrentMgr.stopped.get()) {
            try {
                cancel()
            } catch (_: Exception) {
            }
        }
        BleConcurrentMgr.connectingCount.incrementAndGet()
        globalLaunch { connectSendItem(element) }

        //满了就开始等待
        val config = BleConcurrentMgr.config
        if (BleConcurrentMgr.connectingCount.get() >= config.retryCount) {
            try {
                // For example, getTimeoutMs of 5000 plus a sendInterval of 200 gives a 5200 ms
                // wait.
                val timeoutMs = BleConcurrentMgr.getTimeoutMs(element!!) + config.sendInterval
                withTimeout(timeoutMs) {
                    awaitScanContinuation()
                }
            } catch (_: TimeoutCancellationException) {
                GovLog.e(BleConcurrentMgr.logTag, flowTimeoutLog)
            } catch (e: Exception) {
                GovLog.d(BleConcurrentMgr.logTag, e.foundDeviceErrorLog)
                // After any other failure, waits one sendInterval before taking the next item.
                delay(config.sendInterval)
            }
        }
    }
}
