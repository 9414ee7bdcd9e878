/*
 * Event with no payload. isNetworkAvailable asks AppCommon when it is called, so it reflects
 * connectivity when the event is handled, not when it was posted.
 */
package com.lanronia.pad.base.core.broadcast

import com.lanronia.pad.base.utils.utils.AppCommon
import org.greenrobot.eventbus.EventBus

class Event4NetStatus {
    companion object {
        fun post() {
            EventBus.getDefault().post(Event4NetStatus())
        }
    }

    fun isNetworkAvailable(): Boolean {
        return AppCommon.isNetworkConnected()
    }
}
