/*
 * Routes Firebase push traffic through one singleton. init registers it on the default EventBus
 * and installs two status checks. After that, push data, notification clicks and notification
 * deletions arrive on the main thread, and each is offered to the registered IPush listeners until
 * one accepts it. openTargetActivity opens a page directly when an activity is on top. Otherwise
 * it cold-starts the home activity with a JumpData extra and remembers the page, which
 * check2PushAc later opens from that home activity. freshPushToken posts the Firebase token as an
 * event, and generateNotifyId hands out random notification ids.
 */
package com.lanronia.pad.common.push

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.utils.AppCommon
import com.lanronia.pad.base.utils.utils.AppUtils
import com.lanronia.pad.base.utils.utils.JumpUtils
import com.lanronia.pad.common.base.BaseApplication
import com.lanronia.pad.common.push.event.Event4ClickByNotify
import com.lanronia.pad.common.push.event.Event4DeleteByNotify
import com.lanronia.pad.common.push.event.Event4PushToken
import com.lanronia.pad.common.push.notification.NotifyManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object PushManager {
    /**
     * Extra key that openTargetActivity writes JumpData under and check2PushAc reads and removes.
     */
    const val intentKeyFromPush = "home_ac_intent_key_from_push"
    private const val logTag = "PushManager"
    /**
     * Ids issued by generateNotifyId, used only to avoid repeats until the set is cleared.
     */
    private val notifyIds = HashSet<Int>()

    /**
     * mutableSetOf keeps insertion order, so listeners are asked in the order they were
     * registered; registering the same instance twice keeps one entry.
     */
    val pushListeners: MutableSet<IPush> = mutableSetOf()
    /**
     * Both checkers stay null until init runs; a null checker makes every `== true` test false.
     */
    private var hasActivitiesChecker: (() -> Boolean)? = null
    private var isAppActiveChecker: (() -> Boolean)? = null
    /** The page openTargetActivity last handed to the home activity: the only one check2PushAc opens. */
    private var issuedTargetAcName: String? = null

    fun registerPushListener(pushImp: IPush) {
        pushListeners.add(pushImp)
    }

    /**
     * @param homeAc Home Activity
     * @param intent 要检测Intent
     * @return true: 该Intent是消息推送打开，false: 非Push通知Intent
     */
    fun check2PushAc(homeAc: Activity, intent: Intent): Boolean {
        // An empty homeActivityName skips this check, so any activity is accepted.
        if (AppCommon.homeActivityName.isNotEmpty() && homeAc.javaClass.name != AppCommon.homeActivityName) {
            GovLog.debug(logTag) { "触发该操作位置Activity异常---ac.name = ${homeAc.javaClass.name}" }
            return false
        }
        // API 33 起使用带类型参数的 getParcelableExtra
        val jumpData: JumpData? = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(intentKeyFromPush, JumpData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<JumpData>(intentKeyFromPush)
        }
        // The extra is removed before anything is opened, so handling the same intent again
        // returns false and opens nothing.
        jumpData?.let { data ->
            intent.removeExtra(intentKeyFromPush)

            // When hadMainTabAc is false, or the page was not handed on by this app's own
            // openTargetActivity (another app may send the same extra), the intent still counts as
            // a push intent but nothing is opened.
            if (data.hadMainTabAc && data.jump2TargetAcName == issuedTargetAcName) {
                // Cleared first so a later intent naming the same page is not honoured twice.
                issuedTargetAcName = null
                val isMainTabAc: Boolean = data.jump2TargetAcName == NotifyManager.mainTabAc
                JumpUtils.startActivityByName(homeAc, data.jump2TargetAcName, data.extras)
                // When the target is the main tab activity, the home activity closes after
                // starting it.
                if (isMainTabAc) homeAc.finish()
            }
            return true
        }
        return false
    }

    fun freshPushToken() {
        try {
            // The token is fetched asynchronously; the catch only covers exceptions thrown while
            // starting the request, while task failures reach the failure listener.
            val task = FirebaseMessaging.getInstance().token
            task.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val pushToken = task.result
                    GovLog.info(logTag) { "freshPushToken() addOnCompleteListener--> pushToken = $pushToken" }
                    // Empty tokens are not posted.
                    if (pushToken!!.isNotEmpty()) {
                        Event4PushToken.post(pushToken)
                    }
                }

            }.addOnFailureListener { e ->
                GovLog.error(logTag, { "freshPushToken() addOnFailureListener-->" }, e)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            GovLog.debug(logTag) { "freshPushToken() error!" }
        }
    }


    fun generateNotifyId(): Int {
        // Math.random() is in [0, 1), so ids fall in 0 to 99999999; for example 0.123456789
        // becomes 12345678.
        val id = (100000000 * Math.random()).toInt()
        // The set is cleared once it reaches 1001 entries, after which earlier ids may be issued
        // again.
        if (notifyIds.size > 1000) notifyIds.clear()
        // On a collision, a new id is drawn.
        if (notifyIds.contains(id)) return generateNotifyId()
        notifyIds.add(id)
        return id
    }


    fun init() {
        EventBus.getDefault().register(this)
        // ActivityUtils tracks created activities, so this tells whether the app has any open
        // activity.
        this.hasActivitiesChecker = { ActivityUtils.getActivityList().isNotEmpty() }
        this.isAppActiveChecker = { AppCommon.isEnabled }
    }


    /**
     * @param bundle Activity传参
     */
    fun openTargetActivity(targetAc: Class<*>, bundle: Bundle?, hadMainTabAc: Boolean) {
        // With an activity on top, the page opens at once; with none, the home activity is started
        // in a new task and forwards the page.
        val homeAc = ActivityUtils.getTopActivity()
        // 清空其它，重新打开一个新的MainTabAc
        if (homeAc != null) {
            // The app is brought forward only when isAppActiveChecker reports true.
            if (isAppActiveChecker?.invoke() == true) AppUtils.bringToForeground(BaseApplication.appContext)
            if (hadMainTabAc) {
                AppCommon.jumpToActivityClearingOthers(NotifyManager.mainTabAc, targetAc, bundle)
            } else {
                JumpUtils.startActivity(homeAc, targetAc, bundle)
            }

        } else {
            // Remembered for check2PushAc; a later cold-start call overwrites it.
            issuedTargetAcName = targetAc.name
            JumpUtils.startNewTaskActivityByName(
                BaseApplication.appContext,
                AppCommon.homeActivityName,
                Bundle().apply {
                    // hadMainTabAc is always written as true here, whatever the parameter says, so
                    // check2PushAc opens the page.
                    putParcelable(
                        intentKeyFromPush, JumpData(
                            true,
                            bundle,
                            targetAc.name
                        )
                    )
                })

        }
    }

    /**
     * 消息通知 - 点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    internal fun onEvent4ClickByNotify(event: Event4ClickByNotify) {
        val notifyId = event.notifyId
        val channelId = event.channelId
        GovLog.info(logTag) { "onEvent4ClickByNotify() notifyId = $notifyId ; channelId = $channelId" }
        // The return exits the whole handler at the first listener returning true, which skips the
        // fallback below.
        pushListeners.forEach { push ->
            if (push.onNotificationClick(event)) return
        }
        GovLog.error(logTag) { "onEvent4ClickByNotify() app can't consume this event!!，拉起应用到前台" }
        // With activities present, the app is only brought forward when active; with none, the
        // home activity is started.
        if (hasActivitiesChecker?.invoke() == true) {
            if (isAppActiveChecker?.invoke() == true) {
                AppUtils.bringToForeground(BaseApplication.appContext)
            }
        } else {
            ActivityUtils.startHomeActivity()
        }

    }

    /**
     * 消息通知 - 滑动删除事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    internal fun onEvent4DeleteByNotify(event: Event4DeleteByNotify) {
        val notifyId = event.notifyId
        val channelId = event.channelId
        GovLog.info(logTag) { "onEvent4DeleteByNotify() notifyId = $notifyId ; channelId = $channelId" }
        // The first listener returning true ends handling; otherwise only a debug line is logged.
        pushListeners.forEach { push ->
            if (push.canConsumeNotificationDelete(event)) return
        }
        GovLog.debug(logTag) { "onEvent4DeleteByNotify() app can't consume this event!!" }
    }


    /**
     * push数据捕获
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    internal fun onPushData(data: PushData) {
        GovLog.info(logTag) { "onPushData()" }
        // The first listener returning true consumes the data; the rest are not asked.
        pushListeners.forEach { push ->
            if (push.canConsumePush(data)) return
        }
        GovLog.debug(logTag) { "onPushData() app can't parse this pushData!!" }

    }
}
