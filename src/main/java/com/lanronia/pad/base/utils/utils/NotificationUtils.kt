/*
 * Checks whether the app may post notifications, using the application context. It opens the
 * closest available settings screen by trying two intents in order.
 */
package com.lanronia.pad.base.utils.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.lanronia.pad.base.utils.BaseApplicationProxy

object NotificationUtils {

    fun isNotificationEnabled(): Boolean =
        NotificationManagerCompat.from(BaseApplicationProxy.appContext).areNotificationsEnabled()

    /**
     * Opens the app's notification settings, or its app details page if that screen is missing.
     */
    fun openNotificationSetting(context: Context) {
        val notificationSettings = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        val appDetails = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", context.packageName, null))
        for (intent in listOf(notificationSettings, appDetails)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
                // The first screen that starts ends the search, so the app details page opens only
                // when the notification screen is not found.
                return
            } catch (e: ActivityNotFoundException) {
                // try the next screen
            }
        }
    }
}
