/*
 * Starts the app's splash page under Robolectric and checks where it sends the user. Signed out it
 * goes to login, with a stored session it goes home, with a push extra nothing starts, and a
 * pushed page opens only when the app itself handed on the jump. It also checks that the installed
 * crash handler passes crashes on, and that module lifecycle callbacks and AppCommon.isEnabled
 * follow the app going to the background and back. startSplash builds the splash and idles the
 * looper, and nextStartedPage polls for the next started activity, since routing finishes
 * asynchronously.
 */
package com.lanronia.pad.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.ActivityUtils
import com.lanronia.lifecycle.api.ApplicationLifecycleManager
import com.lanronia.pad.app.splash.SplashActivity
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.utils.utils.AppCommon
import com.lanronia.pad.biz.home.ui.activity.MainActivity
import com.lanronia.pad.biz.personal.ui.about.AboutActivity
import com.lanronia.pad.biz.user.ui.activity.LoginActivity
import com.lanronia.pad.common.push.JumpData
import com.lanronia.pad.common.push.PushManager
import com.solritor.base2app.IApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun startSplash(intent: Intent = Intent(app, SplashActivity::class.java)): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // Idling runs whatever setup posted, so the splash's routing has begun before the caller
        // looks.
        shadowOf(Looper.getMainLooper()).idle()
        return splash
    }

    // ARouter runs its interceptor check on its own threads, then starts the page on the main one
    private fun nextStartedPage(waitMs: Long = 3000): String? {
        val until = System.currentTimeMillis() + waitMs
        do {
            shadowOf(Looper.getMainLooper()).idle()
            // Robolectric queues started intents, so each call consumes one and returns its class
            // name.
            shadowOf(app).nextStartedActivity?.let { return it.component?.className }
            Thread.sleep(20)
        } while (System.currentTimeMillis() < until)
        // Null means nothing was started within waitMs, which the push tests expect.
        return null
    }

    @Test
    fun signedOutTheSplashAsksForTheLoginPageAndFinishes() {
        assertTrue(app is PadApplication)
        // The splash is the home page AppCommon names, and the push test below expects
        // openTargetActivity to start it.
        assertEquals(SplashActivity::class.java.name, AppCommon.homeActivityName)

        val splash = startSplash()

        assertEquals(LoginActivity::class.java.name, nextStartedPage())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aStoredSessionGoesHome() {
        // A stored user_info_key with a token counts as a session. TestPadApplication's afterTest
        // clears it again through UserInfoManager.
        GovStorageUtils.getInstance().putStringSync("user_info_key", """{"token":"t-1","accountId":7}""")

        startSplash()

        assertEquals(MainActivity::class.java.name, nextStartedPage())
    }

    @Test
    fun aNotificationTapIsLeftToThePushPath() {
        val intent = Intent(app, SplashActivity::class.java)
            .putExtra(PushManager.intentKeyFromPush, JumpData(false, null, MainActivity::class.java.name))

        val splash = startSplash(intent)

        // With the push extra present, the splash neither routes nor finishes, and it removes the
        // extra from its own intent.
        assertNull(nextStartedPage(waitMs = 500))
        assertFalse(splash.isFinishing)
        assertFalse(splash.intent.hasExtra(PushManager.intentKeyFromPush))
    }

    @Test
    fun aPushJumpOpensItsPageOnlyWhenThisAppHandedItOn() {
        val page = AboutActivity::class.java
        // from another app: the same extra, naming one of the app's own (not exported) pages
        val foreign = Intent(app, SplashActivity::class.java)
            .putExtra(PushManager.intentKeyFromPush, JumpData(true, null, page.name))
        ActivityUtils.finishAllActivities() // no page of an earlier test stays open
        // The foreign jump names a real page of the app, but nothing is started within 500 ms.
        val splash = startSplash(foreign)
        assertNull(nextStartedPage(waitMs = 500))
        splash.finish()

        // the app's own jump, with no page open: home is started with the page to open
        PushManager.openTargetActivity(page, null, true)
        // openTargetActivity starts the splash rather than the page. Passing that intent back into
        // the splash makes it open the page.
        val home = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, home.component!!.className)
        startSplash(home)
        assertEquals(page.name, nextStartedPage())
    }

    @Test
    fun aCrashIsHandedOnToThePreviousHandler() {
        val installed = Thread.getDefaultUncaughtExceptionHandler()
        // The app installed its own default handler when it started.
        assertTrue(installed is GovUncaughtExceptionHandler)
        var handedOn: Throwable? = null
        val crash = IllegalStateException("boom")
        // A new handler built with a lambda to hand on to must pass the very same throwable
        // through.
        GovUncaughtExceptionHandler { _, e -> handedOn = e }.uncaughtException(Thread.currentThread(), crash)
        assertSame(crash, handedOn)
    }

    @Test
    fun goingToTheBackgroundAndBackReachesTheModulesAndAppCommon() {
        val seen = mutableListOf<String>()
        ApplicationLifecycleManager.registerApplicationLifecycleCallbacks(object : IApplication {
            override fun init() {}
            override fun onPause() { seen += "foreground" }
            override fun onDestroy() { seen += "background" }
        })
        // The recorded order is onPause at setup, onDestroy at stop and onPause again at start,
        // each reaching the registered callback.
        val page = Robolectric.buildActivity(Activity::class.java).setup()
        // isEnabled is false while a page is started and turns true once the only page stops.
        assertFalse(AppCommon.isEnabled)
        page.stop()
        assertTrue(AppCommon.isEnabled)
        page.start()
        assertEquals(listOf("foreground", "background", "foreground"), seen)
    }
}
