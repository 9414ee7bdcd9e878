/*
 * Supplies content for the O-and-later notifier by attaching click and delete pending intents.
 * Each intent carries ext under the key that BroadcastReceiver4Notification reads back.
 */
package com.lanronia.pad.common.push.notification

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

@RequiresApi(Build.VERSION_CODES.O)
class Notify4LevelOver26 : AbsNotify4High26(){

    override fun buildContent(
        context: Context,
        builder: NotificationCompat.Builder,
        notifyId: Int,
        keepOpen: Boolean,
        config: Config4Notification,
        ext: Ext4Notification?
    ) {
        // Each intent gets ext only when ext is non-null; otherwise the intent carries no such
        // extra.
        Utils.addNotificationPendingIntent(context, builder, notifyId, keepOpen, config, { clickIntent ->
           // 点击事件处理
            if (ext != null) {
                clickIntent.putExtra(BroadcastReceiver4Notification.EXTRA_EXT4NOTIFICATION, ext)
            }
        }) { deleteIntent ->
            //删除事件处理
            if (ext != null) {
                deleteIntent.putExtra(BroadcastReceiver4Notification.EXTRA_EXT4NOTIFICATION, ext)
            }
        }

    }

}
