/*
 * Common contract for showing a notification; closing one or all notifications defaults to Utils
 * helpers, so implementers only have to provide show.
 */
package com.lanronia.pad.common.push.notification

import android.content.Context

interface INotify {
    fun show(
        context: Context,
        notifyId: Int,
        config: Config4Notification,
        keepOpen: Boolean,
        ext: Ext4Notification?
    )

    fun closeNotification(context: Context, notifyId: Int) {
        Utils.cancelNotification(context, notifyId)
    }

    fun closeAllNotification(context: Context) {
        Utils.cancelAllNotifications(context)
    }
}
