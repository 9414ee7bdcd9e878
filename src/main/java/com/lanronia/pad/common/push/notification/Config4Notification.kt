/*
 * Holds mutable settings that the notifiers read to build a notification, plus helpers that derive
 * sound, vibration and group decisions from those settings.
 */
package com.lanronia.pad.common.push.notification

import android.app.Notification
import android.widget.RemoteViews

class Config4Notification {
    var title: String = ""
    var contentText: String = ""
    var smallIcon: Int = 0
    var showWhen: Boolean = false
    var autoCancel: Boolean = false
    var ongoing: Boolean = false
    var defaults: Int = 0
    var channelId: String = ""
    var channelName: String = ""
    var group: Int = 0
    var customView: RemoteViews? = null

    /**
     * DEFAULT_VIBRATE alone also counts, so a vibration-only config gets channel
     * vibration on O and above.
     */
    val hasSoundOrVibration
        get() = defaults == Notification.DEFAULT_ALL || defaults == Notification.DEFAULT_SOUND ||
            defaults == Notification.DEFAULT_VIBRATE

    /**
     * A group of 0 or below means no group.
     */
    val hasGroup get() = group > 0

    companion object {
        /**
         * Maps the two switches to a single defaults value; for example, sound alone gives
         * DEFAULT_SOUND, and neither gives DEFAULT_LIGHTS, which hasSoundOrVibration treats as
         * silent.
         */
        fun resolveDefaults(sound: Boolean, vibration: Boolean) = when {
            sound && vibration -> Notification.DEFAULT_ALL
            sound -> Notification.DEFAULT_SOUND
            vibration -> Notification.DEFAULT_VIBRATE
            else -> Notification.DEFAULT_LIGHTS
        }
    }
}
