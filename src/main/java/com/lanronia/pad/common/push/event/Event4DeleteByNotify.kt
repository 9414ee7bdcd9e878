/*
 * Wraps a notification dismissal into an event and posts it on the default EventBus for any
 * subscriber registered there.
 */
package com.lanronia.pad.common.push.event

import com.lanronia.pad.common.push.notification.Ext4Notification
import org.greenrobot.eventbus.EventBus

/**
 * The constructor is private, so instances come only from post.
 */
class Event4DeleteByNotify private constructor(
    val notifyId: Int,
    val channelId: String?,
    val notification: Ext4Notification? = null
) {

    companion object{
        fun post(notifyId: Int, channelId: String?, notification: Ext4Notification?){
            EventBus.getDefault().post(Event4DeleteByNotify(notifyId, channelId, notification))
        }
    }
}
