/*
 * Event carrying Bluetooth on/off. The private constructor means instances come only from post().
 */
package com.lanronia.pad.base.core.broadcast

import org.greenrobot.eventbus.EventBus

class Event4BtStatus private constructor(val btOn: Boolean) {
    companion object {
        fun post(btOn: Boolean) {
            EventBus.getDefault().post(Event4BtStatus(btOn))
        }
    }
}
