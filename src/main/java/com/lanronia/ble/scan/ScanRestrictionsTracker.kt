/*
 * A process-wide rate limiter for scans: each call to delayScanIfNeededThenTrack takes one permit
 * and gives it back only after scanDelayMillis, so in any such window at most maxPermits calls
 * pass without waiting. configure swaps in a fresh semaphore with new limits. printStepTimeConsume
 * separately logs the time between consecutive named steps.
 */
package com.lanronia.ble.scan

import com.lanronia.pad.base.core.logger.GovLog
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

object ScanRestrictionsTracker {
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    //扫描次数限制
    private var maxPermits: Int = 4
    private var scanDelayMillis: Duration = 30.seconds//频控 Semaphore是用于限制扫描
    private var semaphore = Semaphore(maxPermits)

    suspend fun delayScanIfNeededThenTrack() {
        GovLog.error("TAG_SCAN") { "availablePermits: ${semaphore.availablePermits}" }
        // The current semaphore is held in a local so the delayed release returns the permit to
        // that instance even if configure replaces the field meanwhile. With 4 permits and 30 s, a
        // fifth call inside 30 s of the first suspends until that release.
        val acquired = semaphore
        acquired.acquire()
        // 延时后归还许可
        scope.launch {
            delay(scanDelayMillis)
            acquired.release()
        }
    }

    fun configure(permits: Int, scanDelay: Duration) {
        this.maxPermits = permits // 扫描次数
        this.scanDelayMillis = scanDelay
        this.semaphore = Semaphore(permits)
    }

    // 上次操作时间戳
    private var lastStepTimestamp: Long = 0
    private var lastStepName: String = ""
    fun printStepTimeConsume(flag: String) {
        val curTepTimeStamp = System.currentTimeMillis()
        // A zero timestamp means no earlier step, so the first call only records its step and logs
        // nothing.
        if (lastStepTimestamp == 0L) {
            lastStepTimestamp = curTepTimeStamp
            lastStepName = flag
            return
        }
        GovLog.warn("BLE_SCAN_SDetail") { "[${lastStepName}]==>[${flag}] 步骤耗时:${curTepTimeStamp - lastStepTimestamp} ms" }
        lastStepTimestamp = curTepTimeStamp
        lastStepName = flag
    }
}
