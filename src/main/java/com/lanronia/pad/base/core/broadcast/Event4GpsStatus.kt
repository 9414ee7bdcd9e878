/*
 * Event carrying GPS on/off. post() builds one and sends it on the default EventBus.
 */
package com.lanronia.pad.base.core.broadcast

import org.greenrobot.eventbus.EventBus

class Event4GpsStatus(val gpsOn: Boolean) {
    companion object {
        fun post(gpsOn: Boolean) {
            EventBus.getDefault().post(Event4GpsStatus(gpsOn))
        }
    }
}
