/*
 * Wraps Android's CountDownTimer. runTimer counts down a number of seconds and reports the
 * remaining whole seconds on each tick, optionally dropping the first tick. The hour and minute
 * variants only convert their unit to seconds. Each instance holds at most one running countdown,
 * and starting a new one cancels the old. fromSeconds turns a second count into rounded hours and
 * minutes.
 */
package com.lanronia.pad.biz.device.utlis

import android.os.CountDownTimer

class TimerCountDownUtils {
    data class Timer(var hour: Int = 0, var min: Int = 0)

     companion object {
       private const val ONE_SECOND_MILLIS = 1000L
         private const val ONE_MINUTE_MILLIS = 60 * 1000L
         private const val ONE_HOUR_MILLIS = 60 * 60 * 1000L

         /**
          * For example, 3659 s gives 1 h 0 min, and the 59 leftover seconds round up to 1 h 1 min.
          * 3599 s gives 0 h 59 min, rounds to 60 and carries to 1 h 0 min.
          */
         fun fromSeconds(seconds: Long): Timer {
             val timer = Timer()
             timer.hour = (seconds / 3600).toInt()
             timer.min = (seconds % 3600 / 60).toInt()
             //秒处理为1分钟
             if ((seconds % 60) >= 30) {
                 timer.min += 1
             }
             if (timer.min == 60) {
                 timer.hour += 1
                 timer.min = 0
             }
             return timer
         }
    }

    private var countDownTimer: CountDownTimer? = null
    private var skipNextTick = false

    fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     *
     * @param totalTime 总的秒数
     * @param intervalInMillis Interval 间隔多久回调一次
     * @param onFinishCallback 完成回调
     * @param onTickCallback Interval 单位 秒s
     * @param firstSkipOnTick 第一次回调是否要跳过
     */
    fun runTimer(
        totalTime: Long,
        intervalInMillis: Long = ONE_SECOND_MILLIS,
        onFinishCallback: (() -> Unit)? = null,
        onTickCallback: (Long) -> Unit,
        firstSkipOnTick: Boolean = false
    ) {
        // CountDownTimer calls onTick as soon as it starts, so this drops that immediate callback.
        skipNextTick = firstSkipOnTick
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(
            totalTime * 1000L + 300 //总时长额外加300毫秒
            , intervalInMillis
        ) {
            override fun onFinish() {
                onFinishCallback?.invoke()
                cancel()
            }

            override fun onTick(interval: Long) {
                if (skipNextTick) {
                    skipNextTick = false
                } else{
                    // The argument is milliseconds until finish, and integer division truncates
                    // it. The extra 300 ms makes a 10 s run first report 10 even after a few ms of
                    // start delay.
                    onTickCallback.invoke(interval / 1000L)
                }
            }
        }
        countDownTimer?.start()
    }

    /**
     *
     * @param totalTime 总的小时
     * @param intervalInMillis Interval 间隔多久回调一次
     * @param onFinishCallback 完成回调
     * @param timerTick Interval 单位 秒s
     */
    fun runTimerHourUnit(
        totalTime: Int,
        intervalInMillis: Long = ONE_HOUR_MILLIS,
        onFinishCallback: (() -> Unit)? = null,
        timerTick: (Long) -> Unit,
        skipFirstTick: Boolean = false
    ) {
        // For example, 24 hours become 86400 seconds, and with the default interval the timer
        // ticks hourly.
        runTimer(totalTime * 3600L, intervalInMillis, onFinishCallback, timerTick, skipFirstTick)
    }

    /**
     *
     * @param totalTime 总的分钟
     * @param intervalInMillis Interval 间隔多久回调一次
     * @param onFinishCallback 完成回调
     * @param timerTick Interval 单位 秒s
     */
    fun runTimerMinUnit(
        totalTime: Int,
        intervalInMillis: Long = ONE_MINUTE_MILLIS,
        onFinishCallback: (() -> Unit)? = null,
        timerTick: (Long) -> Unit,
        skipFirstTick: Boolean = false
    ) {
        runTimer(totalTime * 60L, intervalInMillis, onFinishCallback, timerTick, skipFirstTick)
    }
}
