/*
 * Covers push handling, both data messages reaching the registered IPush listeners and
 * notifications shown by NotifyManager being tapped or swiped away. Each listener() appends its
 * name and what it is offered to shared lists and answers with a fixed boolean. tearDown empties
 * PushManager's listener list so later tests start with none registered. Data messages pass
 * through deliverToMessagingService, which runs Firebase's broadcast processor and then starts
 * Service4Messaging with the intent it queued. Notification tests take the posted notification
 * from the shadow NotificationManager and fire its content or delete intent.
 */
package com.lanronia.pad.common.push

import com.lanronia.pad.idle
import com.lanronia.pad.waitFor
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.lanronia.pad.biz.home.ui.activity.MainActivity
import com.lanronia.pad.common.push.event.Event4ClickByNotify
import com.lanronia.pad.common.push.event.Event4DeleteByNotify
import com.lanronia.pad.common.push.notification.Config4Notification
import com.lanronia.pad.common.push.notification.Ext4Notification
import com.lanronia.pad.common.push.notification.NotifyManager
import java.time.Duration
import com.google.firebase.messaging.FcmBroadcastProcessor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Names of the listeners in the order they were asked; the first test relies on that order to
     * show that asking stops at the first taker.
     */
    private val asked = mutableListOf<String>()
    private val pushes = mutableListOf<PushData>()
    private val clicks = mutableListOf<Event4ClickByNotify>()
    private val deletes = mutableListOf<Event4DeleteByNotify>()

    /** A listener that records what it is offered and takes it when [takes]. */
    private fun listener(name: String, takes: Boolean) = object : IPush {
        // Each callback records the call before returning takes, so a declining listener still
        // shows up in asked.
        override fun canConsumePush(data: PushData) = takes.also { asked += name; pushes += data }
        override fun onNotificationClick(event: Event4ClickByNotify) = takes.also { asked += name; clicks += event }
        override fun canConsumeNotificationDelete(event: Event4DeleteByNotify) = takes.also { asked += name; deletes += event }
    }.also { PushManager.registerPushListener(it) }

    @After
    fun tearDown() = PushManager.pushListeners.clear()

    /**
     * Wraps the extras in the action Firebase's receiver gets for incoming messages.
     */
    private fun deliver(extras: Intent) = deliverToMessagingService(Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(extras))

    @Test
    fun dataMessageIsOfferedToListenersUntilOneTakesIt() {
        listener("first", false); listener("second", true); listener("third", true)
        deliver(Intent()
            .putExtra("from", "123456789012")
            .putExtra("default", """{"goodsType":7,"sku":"H6001","device":"AA:BB","type":"alarm","notifyType":"1"}"""))
        // Two askings are expected: "first" declines and "second" takes the message.
        waitFor("push data", step = 10) { asked.size == 2 }
        idle(10)
        // The extra idle gives a wrongly asked "third" time to show up; it must not, because
        // "second" took the message.
        assertEquals(listOf("first", "second"), asked)
        // The JSON under the "default" extra is parsed into PushData, so goodsType 7 arrives as an
        // Int and sku as a string.
        assertEquals("H6001", pushes[0].sku)
        assertEquals(7, pushes[0].goodsType)
        assertEquals("alarm", pushes[1].type)
    }

    @Test
    fun dataMessageWithoutDefaultReachesNoListener() {
        listener("only", true)
        // A message without a "default" extra must never reach the listener.
        deliver(Intent().putExtra("other", """{"sku":"H6001"}"""))
        // a message the service does handle afterwards shows the first one has been dealt with
        deliver(Intent().putExtra("default", """{"sku":"H7000"}"""))
        waitFor("the second message", step = 10) { pushes.isNotEmpty() }
        idle(10)
        // Only the second message's sku is recorded, so the first one produced no offer at all.
        assertEquals(listOf("H7000"), pushes.map { it.sku })
    }

    /**
     * Posts a notification with the given id and a fixed config. The Ext4Notification carries
     * PushData's class name and a JSON body, which toExt() later parses back into a PushData.
     */
    private fun show(id: Int, withDelete: Boolean) = NotifyManager.showNotification(app, id, Config4Notification().apply {
        title = "Alarm"; contentText = "Water leak"; channelId = "push"; channelName = "Push"
        smallIcon = android.R.drawable.ic_dialog_info
    }, withDelete, Ext4Notification(PushData::class.java.name, """{"sku":"H6001"}"""))

    /**
     * Robolectric's shadow NotificationManager returns the notification posted under this id.
     */
    private fun shown(id: Int) = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(id)

    @Test
    fun notificationTapOpensNotifyAcWhichPostsTheClickAndFinishes() {
        listener("taker", true)
        show(41, withDelete = false)
        val notification = shown(41)
        assertEquals("push", notification.channelId)
        assertEquals("Alarm", shadowOf(notification).contentTitle)
        // the main tab is not showing: the tap opens it first, then NotifyAc on top
        val intents = shadowOf(notification.contentIntent).savedIntents
        assertEquals(listOf(NotifyManager.mainTabAc, NotifyAc::class.java.name), intents.map { it.component!!.className })
        // The second saved intent is replayed as NotifyAc, which must post the click and finish on
        // its own.
        val notifyAc = Robolectric.buildActivity(NotifyAc::class.java, intents[1]).setup().get()
        idle(10)
        assertTrue(notifyAc.isFinishing)
        // The click event carries the notification id, the channel, and the extension data, which
        // parses back to sku H6001.
        assertEquals(41, clicks.single().notifyId)
        assertEquals("push", clicks.single().channelId)
        assertEquals("H6001", clicks.single().notification!!.toExt(PushData::class.java)!!.sku)
    }

    @Test
    fun notifyAcForAnUnseenMainTabJumpsThereOnItsNextResume() {
        // Built by hand with the extras NotifyAc reads: the main-tab flag set to true, notify id 5
        // and channel "push".
        val intent = Intent(app, NotifyAc::class.java).putExtra("EXT_KEY_4_HAD_MAIN_TAB_AC", true)
            .putExtra("EXT_KEY_4_NOTIFY_ID", 5).putExtra("EXT_KEY_4_CHANNEL_ID", "push")
        val controller = Robolectric.buildActivity(NotifyAc::class.java, intent).setup()
        idle(10)
        // Right after setup the page is still open; it waits for its next resume.
        assertTrue(!controller.get().isFinishing)
        controller.pause().resume()
        // Only the pause and resume make NotifyAc start MainActivity and finish.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun unconsumedClickWithNoActivityStartsTheLauncherHome() {
        listener("decliner", false)
        // The click is posted with no notification. The only listener declines it and no activity
        // is running, so the launcher's home screen must be started.
        Event4ClickByNotify.post(9, "push", null)
        idle(10)
        assertEquals(listOf("decliner"), asked)
        assertTrue(shadowOf(app).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
    }

    @Test
    fun swipingANotificationAwayPostsTheDelete() {
        listener("taker", true)
        show(42, withDelete = true)
        // Sending the delete intent acts as the user swiping the notification away.
        shown(42).deleteIntent.send()
        idle(10)
        assertEquals(42, deletes.single().notifyId)
        assertEquals("H6001", deletes.single().notification!!.toExt(PushData::class.java)!!.sku)
    }
}

/**
 * Firebase hands an intent on as its receiver does: the processor queues it and (at high priority,
 * so by starting rather than binding) starts the service with MESSAGING_EVENT, which handles it.
 */
internal fun deliverToMessagingService(intent: Intent) {
    val app = ApplicationProvider.getApplicationContext<Application>()
    // process() returns a Task. The loop below waits up to 10 s for it to complete, polling every
    // 20 ms.
    val task = FcmBroadcastProcessor(app).process(intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND))
    val until = System.currentTimeMillis() + 10_000
    while (!task.isComplete && System.currentTimeMillis() < until) Thread.sleep(20)
    // Robolectric only records the service start the processor asked for, so the test reads that
    // start back and runs it on Service4Messaging itself.
    val start = shadowOf(app).nextStartedService
    assertEquals("com.google.firebase.MESSAGING_EVENT", start.action)
    // Creates the service and delivers the recorded intent with flags 0 and start id 1, which runs
    // the message handling.
    Robolectric.buildService(Service4Messaging::class.java, start).create().startCommand(0, 1)
}
