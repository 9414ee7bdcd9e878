/*
 * Event carrying one of the screen status codes below. The private constructor restricts creation
 * to post(), which accepts any Int without checking it against those codes.
 */
package com.lanronia.pad.base.core.broadcast

import org.greenrobot.eventbus.EventBus

class Event4ScreenStatus private constructor(val status: Int) {
    companion object {
        //未知屏幕状态
        const val SCREEN_STATUS_UNKNOWN = -1

        const val SCREEN_STATUS_ON = 1

        const val SCREEN_STATUS_OFF = 2

        const val SCREEN_STATUS_UNLOCKED = 3

        fun post(status: Int) {
            EventBus.getDefault().post(Event4ScreenStatus(status))
        }
    }
}
