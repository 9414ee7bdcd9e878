/*
 * Calls the stored command callback once a minute for up to 24 hours, using one reused
 * TimerCountDownUtils. The callback is read at each tick, so it may be set before or after
 * startTimer.
 */
package com.lanronia.pad.biz.device.utlis

import com.lanronia.pad.base.core.logger.GovLog

class IotGetThValueHelper {
    private var timer: TimerCountDownUtils? = null
    private var cmdListener: (() -> Unit)? = null
    private val TAG = IotGetThValueHelper::class.java.simpleName
    fun cancelTimer() {
        timer?.cancelTimer()
    }

    fun setCmdListener(getCmdListener: () -> Unit) {
        cmdListener = getCmdListener
    }

    /**
     *从iot获取到温湿度值
     */
    fun startTimer() {
        GovLog.info(TAG) { "startTimer() getTherm Value" }
        if (timer == null) {
            timer = TimerCountDownUtils()
        }
        timer?.cancelTimer()
        // There is no finish callback, so ticks stop after 24 hours until startTimer is called
        // again. The remaining-seconds argument is ignored.
        timer?.runTimerHourUnit(24, 60 * 1000, null, {
            GovLog.info(TAG) { "to getCmdListener" }
            cmdListener?.invoke()
        })
    }


}
