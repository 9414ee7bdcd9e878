/*
 * Static helpers that attach broadcast click and delete actions to a notification builder, and
 * that cancel or look up posted notifications through the system NotificationManager.
 * addNotificationPendingIntent sends both actions to BroadcastReceiver4Notification and tells them
 * apart by action string. It lets callers add extras to each intent before the intent is wrapped.
 * getNotificationManager is the one lookup the cancel helpers go through.
 */
package com.lanronia.pad.common.push.notification

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat

internal class Utils {
    companion object {

        /**
         * 添加点击通知区域后的操作
         */
        @SuppressLint("LaunchActivityFromNotification")
        fun addNotificationPendingIntent(
            context: Context, builder: NotificationCompat.Builder,
            notifyId: Int, withDeleteIntent: Boolean,
            config: Config4Notification, onClick: ((Intent) -> Unit)? = null, onDelete: ((Intent) -> Unit)? = null
        ) {
            // From Android 12 a PendingIntent must state its mutability; the click intent is
            // immutable there, and FLAG_UPDATE_CURRENT refreshes the extras of a matching earlier
            // PendingIntent.
            val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            //点击通知区域后的操作
            val clickRequestCode = (Math.random() * 100000000).toInt()
            val clickIntent = Intent().apply {
                setClass(context, BroadcastReceiver4Notification::class.java)
                action = "com.lanronia.pad.NOTIFICATION.ACTION_KEY_CLICK"
                putExtra("EXT_KEY_4_NOTIFY_ID", notifyId)
                putExtra("EXT_KEY_4_CHANNEL_ID", config.channelId)
                // Runs after the standard extras are set, so the callback can add more extras or
                // overwrite these before the intent is frozen into the PendingIntent.
                onClick?.invoke(this)
            }
            builder.setContentIntent(
                PendingIntent.getBroadcast(context, clickRequestCode, clickIntent, flag)
            )
            if (!withDeleteIntent) return

            //删除通知区域后的操作
            val deleteFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // One-shot: the delete PendingIntent can be sent at most once.
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_ONE_SHOT
            }
            val deleteIntent = Intent().apply {
                setClass(context, BroadcastReceiver4Notification::class.java)
                action = "com.lanronia.pad.NOTIFICATION.ACTION_KEY_DELETE"
                putExtra("EXT_KEY_4_NOTIFY_ID", notifyId)
                putExtra("EXT_KEY_4_CHANNEL_ID", config.channelId)
                onDelete?.invoke(this)
            }
            // Reusing the click request code still yields a separate PendingIntent, because the
            // action differs from the click intent's action.
            builder.setDeleteIntent(
                PendingIntent.getBroadcast(context, clickRequestCode, deleteIntent, deleteFlag)
            )
        }

        /**
         * Same as addNotificationPendingIntent, but with no extra callbacks.
         */
        fun addDefaultNotificationPendingIntent(
            context: Context, builder: NotificationCompat.Builder,
            notifyId: Int, withDeleteIntent: Boolean, config: Config4Notification
        ) = addNotificationPendingIntent(context, builder, notifyId, withDeleteIntent, config)

        /**
         * 清除所有通知
         */
        fun cancelAllNotifications(context: Context) {
            // A null manager turns this call into a no-op.
            getNotificationManager(context)?.cancelAll()
        }

        /**
         * 清除某条通知
         */
        fun cancelNotification(context: Context, notifyId: Int) {
            getNotificationManager(context)?.cancel(notifyId)

        }

        /**
         * 判断通知是否已经显示
         */
        fun hasActiveNotification(notifyId: Int, nm: NotificationManager): Boolean {
            // Matches only when an active notification's group (set from the config's group
            // number) is the decimal text of notifyId, e.g. "42"; with no active notifications it
            // returns false.
            val actives = nm.activeNotifications
            if (actives.isEmpty()) return false
            val text = notifyId.toString()
            for (active in actives) {
                // A notification with no group never matches, since null never equals the text.
                if (active.notification.group == text) return true
            }
            return false
        }

        fun getNotificationManager(context: Context): NotificationManager? {
            // Any exception from the lookup is printed and turned into null, which callers must
            // treat as nothing to do.
            return try {
                context.getSystemService(NotificationManager::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
