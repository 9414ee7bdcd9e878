/*
 * Posts an empty event to the default EventBus; isNetworkAvailable checks connectivity when
 * called, not when the event was posted.
 */
package com.lanronia.pad.base.core.broadcast.event

import com.lanronia.pad.base.utils.utils.AppCommon
import org.greenrobot.eventbus.EventBus

class Event4NetChange private constructor() {
    fun isNetworkAvailable(): Boolean {
        return AppCommon.isNetworkConnected()
    }

    companion object {
        fun post() {
            EventBus.getDefault().post(Event4NetChange())
        }
    }
}
