/*
 * Receives notification click and delete broadcasts, reads the notify id, channel id and optional
 * Ext4Notification from the intent, and turns them into EventBus events. A delete action posts a
 * delete event. Any other action, including a null one, counts as a click, which may cancel all
 * notifications before the click event is posted.
 */
package com.lanronia.pad.common.push.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.common.push.event.Event4ClickByNotify
import com.lanronia.pad.common.push.event.Event4DeleteByNotify

class BroadcastReceiver4Notification : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // Missing extras fall back to -1 for the id and an empty string for the channel.
        val showId = intent.getIntExtra(EXTRA_NOTIFY_ID, -1)
        val channelId = intent.getStringExtra(EXTRA_CHANNEL_ID)?:""

        // API 33 and above use the typed getParcelableExtra overload.
        val extra = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra<Ext4Notification>(EXTRA_EXT4NOTIFICATION, Ext4Notification::class.java)
        } else {
            intent.getParcelableExtra<Ext4Notification>(EXTRA_EXT4NOTIFICATION)
        }
        GovLog.info(TAG) { "onReceive() action = $action ; notifyId = $showId ; channelId = $channelId" }

        if (ACTION_KEY_DELETE == action) {
            //1.处理删除
            Event4DeleteByNotify.post(showId, channelId, extra)
        } else {
            //2.处理点击
            val noTriggerCloseNotify = NotifyManager.isNotified(showId, channelId)
            GovLog.info(TAG) { "onReceive() noTriggerCloseNotify = $noTriggerCloseNotify" }
            // Notifications are cancelled only when NotifyManager.isNotified returns false for
            // this id and channel.
            if (!noTriggerCloseNotify) {
                // 正常关闭
                NotifyManager.cancelAllNotifications(context)
            }
            Event4ClickByNotify.post(showId, channelId, extra)
        }

    }

    companion object {
        const val TAG = "BroadcastReceiver4Notification"
        const val ACTION_KEY_CLICK = "com.lanronia.pad.NOTIFICATION.ACTION_KEY_CLICK"
        const val ACTION_KEY_DELETE = "com.lanronia.pad.NOTIFICATION.ACTION_KEY_DELETE"

        const val EXTRA_NOTIFY_ID = "EXT_KEY_4_NOTIFY_ID"
        const val EXTRA_CHANNEL_ID = "EXT_KEY_4_CHANNEL_ID"
        const val EXTRA_EXT4NOTIFICATION = "EXT_KEY_4_EXT4NOTIFICATION"
        const val EXTRA_HAD_MAIN_TAB_AC = "EXT_KEY_4_HAD_MAIN_TAB_AC"

    }
}
