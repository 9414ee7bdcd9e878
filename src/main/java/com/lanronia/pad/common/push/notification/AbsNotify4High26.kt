/*
 * Shows a notification on Android O and later by first preparing a notification channel, then
 * building the notification and posting it under notifyId. show decides once whether the
 * notification is a default one or a grouped, quieter one. That choice sets the channel id,
 * importance, vibration, sound usage, priority, and whether defaults or a group key are applied.
 * Subclasses add their own content through buildContent, which runs after the shared builder
 * settings and just before build, so whatever it sets takes precedence over them.
 */
package com.lanronia.pad.common.push.notification

import android.app.NotificationChannel
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

@RequiresApi(Build.VERSION_CODES.O)
abstract class AbsNotify4High26 : INotify {
    override fun show(
        context: Context,
        notifyId: Int,
        config: Config4Notification,
        keepOpen: Boolean,
        ext: Ext4Notification?
    ) {
        // Without a notification manager nothing is shown.
        val notificationManager = Utils.getNotificationManager(context) ?: return
        // useDefault is false only when config has a group and Utils.hasActiveNotification reports
        // an active notification for it.
        val useDefault = !(config.hasGroup && Utils.hasActiveNotification(
            config.group,
            notificationManager
        ))

        // Grouped notifications use their own channel; for example, channelId "chat" with group 3
        // gives "chat3".
        val channelId = if (useDefault) config.channelId else config.channelId + config.group
        var notificationChannel: NotificationChannel? =
            notificationManager.getNotificationChannel(channelId)
        var isNewChannel = false
        // Lights, colour, badge and importance are set only on a channel created here; a channel
        // fetched from the manager keeps its own values.
        if (notificationChannel == null) {
            isNewChannel = true
            notificationChannel = NotificationChannel(
                channelId,
                config.channelName,
                if (useDefault) NotificationManagerCompat.IMPORTANCE_DEFAULT else NotificationManagerCompat.IMPORTANCE_LOW
            )
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.setShowBadge(true)
        }
        if (config.hasSoundOrVibration) {
            notificationChannel.vibrationPattern =
                longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            // Vibration and notification audio usage apply only to default notifications; grouped
            // ones keep the sound URI, but with USAGE_UNKNOWN and no vibration.
            notificationChannel.enableVibration(useDefault)
            val sound = Settings.System.DEFAULT_NOTIFICATION_URI
            val audioAttributes = AudioAttributes.Builder().apply {
                setUsage(if (useDefault) AudioAttributes.USAGE_NOTIFICATION else AudioAttributes.USAGE_UNKNOWN)
            }.build()
            notificationChannel.setSound(sound, audioAttributes)
        } else {
            notificationChannel.vibrationPattern = null
            notificationChannel.enableVibration(false)
            notificationChannel.setSound(null, null)
        }
        if (isNewChannel) {
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val builder = NotificationCompat.Builder(context, channelId)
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

        // Default notifications take config.defaults; grouped ones use the group number as the
        // group key, so group 3 becomes "3".
        if (useDefault) {
            builder.setDefaults(config.defaults)
        } else {
            builder.setGroup(config.group.toString())
        }
        // 添加一些自己的pending intent
        buildContent(context, builder, notifyId, keepOpen, config, ext)

        val notification = builder.build()
        // Posting again with the same notifyId replaces the earlier notification.
        notificationManager.notify(notifyId, notification)
    }

    abstract fun buildContent(
        context: Context,
        builder: NotificationCompat.Builder,
        notifyId: Int,
        keepOpen: Boolean,
        config: Config4Notification,
        ext: Ext4Notification?
    )
}
