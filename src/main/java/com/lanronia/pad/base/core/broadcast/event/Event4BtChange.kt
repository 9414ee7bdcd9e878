/*
 * Posts the enabled flag to the default EventBus; only post can construct this event.
 */
package com.lanronia.pad.base.core.broadcast.event

import org.greenrobot.eventbus.EventBus

class Event4BtChange private constructor(val enabled: Boolean) {
    companion object {
        fun post(enabled: Boolean) {
            EventBus.getDefault().post(Event4BtChange(enabled))
        }
    }
}
