/*
 * Contract for push consumers: each says whether it takes a push payload or a notification click,
 * and declines notification deletions by default.
 */
package com.lanronia.pad.common.push

import com.lanronia.pad.common.push.event.Event4ClickByNotify
import com.lanronia.pad.common.push.event.Event4DeleteByNotify

interface IPush {
    fun canConsumePush(data: PushData): Boolean
    fun onNotificationClick(event: Event4ClickByNotify): Boolean
    fun canConsumeNotificationDelete(event: Event4DeleteByNotify): Boolean {
        return false
    }
}
