/*
 * Builds the tap and dismiss actions of a notification on Android 11 and later. buildContent draws
 * one random request code and attaches the click PendingIntent from makeClickPendingIntent. Only
 * when asked, it also attaches the delete PendingIntent from makeDeletePendingIntent. A tap opens
 * the activity named by NotifyManager.notifyAcClassName, first stacking the main tab activity
 * beneath it when NotifyManager reports the main tab is not running. A dismissal is sent as a
 * broadcast to BroadcastReceiver4Notification, and both intents carry the notify id, channel id
 * and optional Ext4Notification.
 */
package com.lanronia.pad.common.push.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.lanronia.pad.base.core.logger.GovLog

/**
 * NotifyManager creates this class when SDK_INT is at least R, so the code below can rely on API
 * 30.
 */
@RequiresApi(Build.VERSION_CODES.R)
internal class Notify4LevelOver30 : AbsNotify4High26() {

    override fun buildContent(
        context: Context,
        builder: NotificationCompat.Builder,
        notifyId: Int,
        withDeleteIntent: Boolean,
        config: Config4Notification,
        ext4Notification: Ext4Notification?
    ) {
        // PendingIntents are matched by request code and intent, not by extras, so a fixed code
        // would let FLAG_UPDATE_CURRENT overwrite the extras of an earlier notification; a random
        // value in 0 to 99,999,999 (0.5 gives 50,000,000) keeps them apart.
        val clickRequestCode = (Math.random() * 100000000).toInt()
        // Sharing the code does no harm: the click action is an activity PendingIntent and the
        // delete action is a broadcast, so the two never match.
        val deleteRequestCode = clickRequestCode
        //点击通知区域后的操作
        builder.setContentIntent(makeClickPendingIntent(context, notifyId, config, ext4Notification, clickRequestCode))
        if (!withDeleteIntent) return
        //删除通知区域后的操作
        builder.setDeleteIntent(makeDeletePendingIntent(context, notifyId, config, ext4Notification, deleteRequestCode))
    }

    fun makeClickPendingIntent(
        context: Context,
        notifyId: Int,
        config: Config4Notification,
        ext4Notification: Ext4Notification?,
        requestCode: Int
    ): PendingIntent {
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Read once when the notification is built, so a later tap still uses this snapshot even
        // if the main tab has since opened or closed.
        val mainTabAcHadCreated = NotifyManager.isMainTabAcShowing()
        GovLog.info("Notify4LevelOver30") { "makeClickPendingIntent() mainTabAcHadCreated = $mainTabAcHadCreated" }
        val intent = Intent().also {
            it.setClassName(context.packageName, NotifyManager.notifyAcClassName)
            it.putExtra("EXT_KEY_4_HAD_MAIN_TAB_AC", mainTabAcHadCreated)
            it.putExtra("EXT_KEY_4_NOTIFY_ID", notifyId)
            it.putExtra("EXT_KEY_4_CHANNEL_ID", config.channelId)
            if (ext4Notification != null) {
                it.putExtra("EXT_KEY_4_EXT4NOTIFICATION", ext4Notification)
            }
        }
        return if (mainTabAcHadCreated) {
            //如果主界面已经打开了,直接跳转到interceptAC 进行处理
            PendingIntent.getActivity(context, requestCode, intent, flag)
        } else {
            //如果主界面没有打开,那么先打开主界面,然后跳转到interceptAC 进行处理
            val mainTabIntent = Intent().also {
                it.setClassName(context, NotifyManager.mainTabAc)
            }
            // The last intent ends up on top, with the main tab beneath it as the back
            // destination.
            PendingIntent.getActivities(context, requestCode, arrayOf(mainTabIntent, intent), flag)
        }
    }

    fun makeDeletePendingIntent(
        context: Context,
        notifyId: Int,
        config: Config4Notification,
        ext4Notification: Ext4Notification?,
        requestCode: Int
    ): PendingIntent {
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_ONE_SHOT
        }
        val intent = Intent().apply {
            setClass(context, BroadcastReceiver4Notification::class.java)
            action = "com.lanronia.pad.NOTIFICATION.ACTION_KEY_DELETE"
            putExtra("EXT_KEY_4_NOTIFY_ID", notifyId)
            putExtra("EXT_KEY_4_CHANNEL_ID", config.channelId)
            if (ext4Notification != null) {
                putExtra("EXT_KEY_4_EXT4NOTIFICATION", ext4Notification)
            }
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, flag)
    }

}
