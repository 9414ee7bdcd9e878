/*
 * Single entry point for showing and cancelling notifications: it picks the API-level notifier
 * once, records which channel and id pairs were shown, and tracks the main tab activity whose
 * running state decides how a notification tap is routed. mainTabAc must be set before
 * isMainTabAcShowing can return true.
 */
package com.lanronia.pad.common.push.notification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import com.blankj.utilcode.util.ActivityUtils
import com.lanronia.pad.base.utils.utils.AppCommon
import com.lanronia.pad.common.push.NotifyAc

object NotifyManager {
    /**
     * Built on first use: R and above get Notify4LevelOver30, and older levels get
     * Notify4LevelOver26.
     */
    internal val notifier: INotify by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Notify4LevelOver30()
        else Notify4LevelOver26()
    }

    val notifyAcClassName: String = NotifyAc::class.java.name

    /**
     * 显示一条通知
     */
    fun showNotification(
        context: Context,
        notifyId: Int,
        config: Config4Notification,
        withDeleteIntent: Boolean = false,
        ext4Notification: Ext4Notification? = null,
        markAsNotified: Boolean = false
    ) {
        // Marking happens before the notifier runs, so the key is recorded even if showing the
        // notification fails.
        if (markAsNotified) {
            markNotified(notifyId, config.channelId)
        }
        notifier.show(context, notifyId, config, withDeleteIntent, ext4Notification)
    }

    fun cancelNotification(context: Context, notifyId: Int){
        notifier.closeNotification(context, notifyId)
    }

    fun cancelAllNotifications(context: Context){
        notifier.closeAllNotification(context)
    }

    var mainTabAc: String = ""
        set(value) {
            field = value
            // The checker ignores its argument and tests the value captured here; until this
            // setter runs, the checker stays null and isMainTabAcShowing returns false.
            mainTabAcChecker = {
                AppCommon.isActivityRunning(value)
            }
        }
    private var mainTabAcChecker: ((String) -> Boolean)? = null
    /**
     * Keys have the form channelId_notifyId, e.g. channel "news" and id 7 give "news_7"; they are
     * held in memory only and without duplicates.
     */
    private val notifiedKeys = mutableListOf<String>()

    fun isMainTabAcShowing(): Boolean {
        return mainTabAcChecker?.invoke(mainTabAc) ?: false
    }

    fun isNotified(notifyId: Int, channelId: String): Boolean {
        return notifiedKeys.contains("${channelId}_${notifyId}")
    }

    fun markNotified(notifyId: Int, channelId: String) {
        val key = "${channelId}_${notifyId}"
        if (!notifiedKeys.contains(key)) {
            notifiedKeys.add(key)
        }
    }

    fun jumpToMainTab(activity: Activity, finish: Boolean) {
        val intent = Intent().also {
            it.setClassName(activity, mainTabAc)
        }
        ActivityUtils.startActivity(activity, intent)
        if (finish) activity.finish()
    }
}
