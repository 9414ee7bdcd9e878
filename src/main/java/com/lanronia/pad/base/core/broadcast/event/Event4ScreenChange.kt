package com.lanronia.pad.base.core.broadcast.event

import org.greenrobot.eventbus.EventBus

/**
 * Only 1, 2 and 3 are checked; any other value makes all three checks false.
 */
class Event4ScreenChange(val screenState: Int) {
    fun isScreenState2(): Boolean {
        return screenState == 2
    }

    fun isScreenState1(): Boolean {
        return screenState == 1
    }

    fun isScreenState3(): Boolean {
        return screenState == 3
    }

    companion object {
        fun post(screenState: Int) {
            EventBus.getDefault().post(Event4ScreenChange(screenState))
        }
    }
}
