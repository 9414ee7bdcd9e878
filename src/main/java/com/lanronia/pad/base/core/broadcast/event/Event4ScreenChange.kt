package com.lanronia.pad.base.core.broadcast.event

import com.lanronia.pad.base.core.broadcast.Event4ScreenStatus
import org.greenrobot.eventbus.EventBus

/**
 * Only the Event4ScreenStatus values on, off and unlocked are checked; any other value makes all
 * three checks false.
 */
class Event4ScreenChange(val screenState: Int) {
    fun isScreenOff(): Boolean {
        return screenState == Event4ScreenStatus.SCREEN_STATUS_OFF
    }

    fun isScreenOn(): Boolean {
        return screenState == Event4ScreenStatus.SCREEN_STATUS_ON
    }

    fun isScreenUnlocked(): Boolean {
        return screenState == Event4ScreenStatus.SCREEN_STATUS_UNLOCKED
    }

    companion object {
        fun post(screenState: Int) {
            EventBus.getDefault().post(Event4ScreenChange(screenState))
        }
    }
}
