/*
 * Shows a notification without creating a notification channel. It uses the same useDefault choice
 * as the O-and-later path to pick the priority and to apply either defaults or a group key. Click
 * and delete handling is wired by Utils.addDefaultNotificationPendingIntent, which is not given
 * ext.
 */
package com.lanronia.pad.common.push.notification

import android.content.Context
import androidx.core.app.NotificationCompat

@Suppress("DEPRECATION")
class Notify4LevelLow26 : INotify {

    override fun show(
        context: Context,
        notifyId: Int,
        config: Config4Notification,
        keepOpen: Boolean,
        ext: Ext4Notification?
    ) {
        val notificationManager = Utils.getNotificationManager(context) ?: return
        // useDefault is false only when config has a group and Utils.hasActiveNotification reports
        // an active notification for it; grouped notifications then get low priority.
        val useDefault = !(config.hasGroup && Utils.hasActiveNotification(config.group, notificationManager))

        // NotificationCompat ignores the channel id on versions before O.
        val builder = NotificationCompat.Builder(context, config.channelId)
        val customView = config.customView
        if (customView != null) {
            builder.setCustomBigContentView(customView)
        } else {
            val bigTextStyle = NotificationCompat.BigTextStyle()
                .setBigContentTitle(config.title)
                .bigText(config.contentText)
            builder.setStyle(bigTextStyle)
        }
        builder.setContentText(config.contentText)
            .setContentTitle(config.title)
            .setSmallIcon(config.smallIcon)
            .setShowWhen(config.showWhen)
            .setAutoCancel(config.autoCancel)
            .setOngoing(config.ongoing)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(if (useDefault) NotificationCompat.PRIORITY_DEFAULT else NotificationCompat.PRIORITY_LOW)

        if (useDefault) {
            builder.setDefaults(config.defaults)
        } else {
            builder.setGroup(config.group.toString())
        }

        Utils.addDefaultNotificationPendingIntent(context, builder, notifyId, keepOpen, config)

        val notification = builder.build()
        // Posting with the same notifyId replaces an existing notification.
        notificationManager.notify(notifyId, notification)
    }
}
