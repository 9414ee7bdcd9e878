/*
 * Checks that each jump method of ARouterJumpHelper starts the intended activity, and that the
 * started page does not close itself during setup. opens() runs a jump and polls started() for the
 * intent it produced. It then checks the intent's component class, builds that activity from the
 * same intent, and asserts it is not finishing. The tests then read flags or the DeviceInfo extra
 * back from the returned intent.
 */
package com.lanronia.pad.common.helper

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.lanronia.pad.biz.device.ui.activity.HomeAppliancesDetailActivity
import com.lanronia.pad.biz.device.ui.activity.LightDetailActivity
import com.lanronia.pad.biz.home.ui.activity.MainActivity
import com.lanronia.pad.biz.personal.ui.about.AboutActivity
import com.lanronia.pad.biz.personal.ui.profile.PersonalActivity
import com.lanronia.pad.biz.user.ui.activity.LoginActivity
import com.lanronia.pad.common.db.table.DeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each path of ARouterJumpHelper, through the route tables the app registers, opens its @Route page. */
@RunWith(RobolectricTestRunner::class)
class ARouterJumpHelperTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    // ARouter checks its interceptors on its own threads, then starts the page on the main one
    private fun started(): Intent {
        // Polls for up to 5000 ms. Each round idles the main looper so posted work runs, and the
        // 20 ms sleep gives the router's other threads time to post the start.
        val until = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity takes the recorded intent off Robolectric's list, so each call
            // to started() sees only the next start.
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        // Reached only when nothing started within the 5000 ms, which fails the calling test.
        throw AssertionError("no page started")
    }

    private fun opens(page: Class<out Activity>, jump: () -> Unit): Intent {
        jump()
        val intent = started()
        assertEquals(page.name, intent.component!!.className)
        // The page is built from the very intent the jump produced, so it gets exactly the extras
        // and flags the router put there.
        val activity = Robolectric.buildActivity(page, intent).setup().get()
        // Idling first lets a finish() posted during setup run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("${page.simpleName} closed at once", activity.isFinishing)
        return intent
    }

    @Test
    fun eachPathOpensItsPage() {
        val login = opens(LoginActivity::class.java) { ARouterJumpHelper.jumpLogin() }
        // Masking the flags compares only these two bits, so other flags on the login intent do
        // not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        opens(MainActivity::class.java) { ARouterJumpHelper.jumpHome() }
        opens(PersonalActivity::class.java) { ARouterJumpHelper.jumpPersonal() }
        opens(AboutActivity::class.java) { ARouterJumpHelper.jumpAboutPage() }
        // Passing the route string straight to jump() must reach the same page as jumpAboutPage().
        opens(AboutActivity::class.java) { ARouterJumpHelper.jump("/personal/about_page") }
    }

    @Test
    fun theDevicePagesGetTheDevice() {
        val light = DeviceInfo().apply { device = "AA:BB:CC:DD:EE:01"; sku = "H6008"; deviceName = "Desk lamp" }
        val fridge = DeviceInfo().apply { device = "AA:BB:CC:DD:EE:02"; sku = "H7172"; deviceName = "Ice maker" }
        // Both detail pages receive their DeviceInfo under this one extra key.
        val key = "intent_ac_key_deviceInfo"
        val l = opens(LightDetailActivity::class.java) { ARouterJumpHelper.jumpLightDetail(light) }
        // The two devices differ in their device field, so comparing it shows each page got its
        // own device.
        assertEquals("AA:BB:CC:DD:EE:01", (l.getSerializableExtra(key) as DeviceInfo).device)
        val h = opens(HomeAppliancesDetailActivity::class.java) { ARouterJumpHelper.jumpHomeAppliances(fridge) }
        assertEquals("AA:BB:CC:DD:EE:02", (h.getSerializableExtra(key) as DeviceInfo).device)
    }
}
