/*
 * Opens when a notification is tapped. It reads the notification id, channel and extras from the
 * intent and posts a click event. It then either finishes at once or, when a main tab activity
 * existed but is not showing, stays open and jumps there after a two-second delay. A main-looper
 * message drives that jump. onPause drops the message and records the pause, and onResume then
 * performs the jump directly.
 */
package com.lanronia.pad.common.push

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.appcompat.app.AppCompatActivity

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.utils.IntentUtils
import com.lanronia.pad.common.R
import com.lanronia.pad.common.push.event.Event4ClickByNotify
import com.lanronia.pad.common.push.notification.Ext4Notification
import com.lanronia.pad.common.push.notification.NotifyManager

class NotifyAc : AppCompatActivity() {

    companion object {
        const val TAG = "NotifyAc"
        const val MSG_JUMP_TO_MAIN_TAB = 100000
    }

    /**
     * Set once onCreate schedules the delayed jump and never cleared, so every later
     * pause-and-resume cycle repeats the jump in onResume.
     */
    private var jumpedToMainTab = false
    private var inPause = false
    private var wasPausedAfterJump = false

    /**
     * The delayed jump runs only if the activity is not paused when the message is handled.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_JUMP_TO_MAIN_TAB -> {
                    GovLog.info(TAG) { "handleMessage() --> inPause = $inPause" }
                    if (!inPause) {
                        NotifyManager.jumpToMainTab(this@NotifyAc, true)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_ac_4_notify)
        val intent = this.intent
        if (intent != null) {
            val hadMainTabAc = intent.getBooleanExtra("EXT_KEY_4_HAD_MAIN_TAB_AC", false)
            val notifyId = intent.getIntExtra("EXT_KEY_4_NOTIFY_ID", -1)
            val channelId = intent.getStringExtra("EXT_KEY_4_CHANNEL_ID") ?: ""
            GovLog.info(TAG) {
                "onCreate() hadMainTabAc = ${hadMainTabAc} ; notifyId = $notifyId ; channelId = $channelId"
            }
            // When NotifyManager no longer reports this id and channel as notified, all
            // notifications are cancelled through it.
            if (!NotifyManager.isNotified(notifyId, channelId)) {
                NotifyManager.cancelAllNotifications(this)
            }
            val ext4Notification =
                IntentUtils.parcelable<Ext4Notification>(
                    intent,
                    "EXT_KEY_4_EXT4NOTIFICATION"
                )
            Event4ClickByNotify.post(notifyId, channelId, ext4Notification)
            // Example: hadMainTabAc is true and the main tab is not showing, so the activity stays
            // open and jumps after 2000 ms. In any other case it finishes right away.
            if (hadMainTabAc && !NotifyManager.isMainTabAcShowing()) {
                GovLog.info(TAG) { "onCreate() checkJump2MainTabAc" }
                jumpedToMainTab = true
                // Stay open briefly before deciding on the jump to the main tab
                handler.sendEmptyMessageDelayed(MSG_JUMP_TO_MAIN_TAB, 2000)
                return
            }
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Removing the pending message means a pause cancels the delayed jump, and onResume
        // performs it instead.
        handler.removeCallbacksAndMessages(null)
        inPause = true
        if (jumpedToMainTab) {
            wasPausedAfterJump = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (jumpedToMainTab && wasPausedAfterJump) {
            NotifyManager.jumpToMainTab(this, true)
        }
        wasPausedAfterJump = false
    }
}
