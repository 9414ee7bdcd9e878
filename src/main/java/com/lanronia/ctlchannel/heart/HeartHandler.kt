/*
 * Runs a callback on the main thread, one interval apart, from start() until stop(). On each tick
 * it either runs funcRealTimeLoop or skips it when skipCondition returns true, and both paths
 * schedule the next tick. pollingLogicByMsg pushes the next tick back by a full interval, and it
 * has no effect before start() or after stop().
 */
package com.lanronia.ctlchannel.heart

import android.os.Handler
import android.os.Looper
import com.lanronia.pad.base.core.logger.GovLog
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 心跳包 .
 * 回调方法如需转线程。请自行处理
 */
class HeartHandler(
    var interval: Long,
    var skipCondition: (() -> Boolean)? = null,
    var funcRealTimeLoop: () -> Unit
) : IHeart {
    var tag: String = "GOM-BLE-Heart"

    //是否停止标识位
    private val stopped = AtomicBoolean(true)

    /**
     * Bound to the main looper, so ticks and funcRealTimeLoop always run on the main thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    private val heartLinkRunnable = object : Runnable {
        override fun run() {
            if (skipCondition?.invoke() == true) {
                GovLog.warn(tag) { "---------是否跳过心跳逻辑条件生成---------" }
                scheduleNext()
                return
            }

            runRealTimeLoop()
            scheduleNext()
        }

        fun runRealTimeLoop() {
            funcRealTimeLoop.invoke()
        }

        fun scheduleNext() {
            // Clearing first keeps at most one tick pending on this handler.
            handler.removeCallbacks(this)
            if (stopped.get()) return
            handler.postDelayed(this, interval)
            // stop() may run on another thread between the check and the post.
            if (stopped.get()) handler.removeCallbacks(this)
        }
    }

    override fun start() {
        GovLog.warn(tag) { "---------启动心跳包---------" }
        stopped.set(false)
        handler.removeCallbacks(heartLinkRunnable)
        // Clears any pending tick first, so repeated start() calls restart the timer rather than
        // queue duplicates. The first tick comes one interval later, not immediately.
        handler.postDelayed(heartLinkRunnable, interval)
    }

    fun pollingLogicByMsg() {
        if (stopped.get()) {
            GovLog.debug(tag) { "---------send by pollingLogicByMsg-error ---------" }
            return
        }
        // For example, with an interval of 5000 ms, a call made 3 s after a tick moves the next
        // tick to 8 s after that tick instead of 5 s.
        handler.removeCallbacks(heartLinkRunnable)
        handler.postDelayed(heartLinkRunnable, interval)
    }

    override fun stop() {
        stopped.set(true)
        // Removes every pending post on this handler, whichever method scheduled it.
        handler.removeCallbacksAndMessages(null)
    }
}
