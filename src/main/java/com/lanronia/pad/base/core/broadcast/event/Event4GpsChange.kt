/*
 * Posts the GPS enabled flag to the default EventBus; only post can construct the event.
 */
package com.lanronia.pad.base.core.broadcast.event

import org.greenrobot.eventbus.EventBus

class Event4GpsChange private constructor(val enabled: Boolean) {
    companion object {
        fun post(enabled: Boolean) {
            EventBus.getDefault().post(Event4GpsChange(enabled))
        }
    }
}
