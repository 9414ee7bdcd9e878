/*
 * Stateless singleton log message marking the start of timed IoT queries.
 */
package com.lanronia.pad.biz.device.ui.viewMode

object StartIotTimerLog: () -> String {
    override fun invoke(): String {
        return "---------启动iot定时查询"
    }
}
