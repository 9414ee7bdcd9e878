/*
 * Posts a push token string as an event on the default EventBus.
 */
package com.lanronia.pad.common.push.event

import org.greenrobot.eventbus.EventBus

class Event4PushToken private constructor(val pushToken: String) {

    companion object{
        fun post(pushToken: String){
            EventBus.getDefault().post(Event4PushToken(pushToken))
        }
    }
}
