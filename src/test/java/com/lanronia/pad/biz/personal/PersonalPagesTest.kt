/*
 * Robolectric tests of PersonalActivity and its setting fragments: profile loading, the user-info
 * route, account and widget pages, the hour-clock and unit switches, logout, environment
 * switching, the about page, rating, log sharing and the test page. Each test signs in through the
 * shared helper, sets backend state through the test server's personal and accounts parts, opens
 * the page, clicks through view bindings, and then waits for stored settings, toasts or started
 * intents. withLogging turns the logger on and clears ShadowLog for the tests that look for the
 * log end marker, and restores the previous check afterwards.
 */
package com.lanronia.pad.biz.personal

import com.lanronia.pad.*
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.lanronia.api.Api
import com.lanronia.lifecycle.api.ApplicationLifecycleManager
import com.lanronia.pad.base.core.http.bean.HttpEvent
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.biz.personal.dialog.ToGradeDialog
import com.lanronia.pad.biz.personal.ui.TestViewActivity
import com.lanronia.pad.biz.personal.ui.about.AboutActivity
import com.lanronia.pad.biz.personal.ui.profile.PersonalActivity
import com.lanronia.pad.biz.personal.ui.setting.AboutFragment
import com.lanronia.pad.biz.personal.ui.setting.AccountFragment
import com.lanronia.pad.biz.personal.ui.setting.SettingFragment
import com.lanronia.pad.biz.personal.ui.setting.WidgetFragment
import com.lanronia.pad.biz.personal.ui.setting.WidgetGuideFragment
import com.lanronia.pad.biz.user.ui.activity.LoginActivity
import com.lanronia.pad.common.constant.WebConstant
import com.lanronia.pad.common.h5.WebViewActivity
import com.lanronia.pad.common.manager.SettingInfoManager
import com.lanronia.pad.common.manager.UserInfoManager
import com.lanronia.pad.common.provider.IRequestUserInfoCallback
import com.lanronia.pad.common.provider.IUserInfoProvider
import com.solritor.base2app.IApplication
import java.util.concurrent.atomic.AtomicInteger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import com.lanronia.pad.base.res.R as BaseR

@RunWith(RobolectricTestRunner::class)
class PersonalPagesTest {
    /**
     * Builds and resumes the activity, then idles before handing it over.
     */
    private fun open() = Robolectric.buildActivity(PersonalActivity::class.java).setup().get().also { idle() }
    private fun PersonalActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Throws ClassCastException if a fragment other than SettingFragment is showing.
     */
    private fun PersonalActivity.settings() = page() as SettingFragment

    // ---- job 1: profile

    @Test
    fun theProfileShowsTheStoredUserThenTheServersProfileAndHourClock() {
        // The savvy flag is what makes the personal_savvy_user label appear.
        val email = signIn(nickName = "Stored", savvy = true).email
        // The server's nickname ("Served") and hour clock (1) differ from the stored user
        // ("Stored") and the local 12-hour setting, so the wait below only passes after both come
        // from the server.
        personal.setProfile(email, "Served", "")
        personal.setHourClock(email, 1)
        SettingInfoManager.set24Hour(false)
        val page = open()
        // The settings tab is selected by default, not the widget tab.
        assertTrue(page.findViewById<View>(R.id.tvSetting).isSelected)
        assertFalse(page.findViewById<View>(R.id.tvWidget).isSelected)
        assertEquals(page.getString(BaseR.string.personal_savvy_user), page.text(R.id.tvSuFlag))
        waitFor("profile and hour clock") { page.text(R.id.tvNickname) == "Served" && SettingInfoManager.is24Hour() }
        assertEquals(email, UserInfoManager.getUserInfo().email)
    }

    @Test
    fun aFailedProfileFetchKeepsTheStoredUser() {
        signIn(nickName = "Stored")
        // With the network off, the profile fetch fails and the stored user stays.
        offline()
        val page = open()
        waitFor("stored user") { page.text(R.id.tvNickname) == "Stored" }
        assertEquals("Stored", UserInfoManager.getUserInfo().nickName)
    }

    /**
     * EventBus delivers on the posting thread by default, which may not be the test thread, so the
     * list is only touched under its lock.
     */
    class Events {
        val codes = mutableListOf<Int>()
        @Subscribe fun on(e: HttpEvent) { synchronized(codes) { codes += e.code } }
    }

    @Test
    fun theUserInfoRouteFetchesThenCallsBackButNotForAnEndedSession() {
        val email = signIn(nickName = "Stored").email
        personal.setProfile(email, "Served", "")
        val provider = ARouter.getInstance().build("/personal/request_userinfo").navigation() as IUserInfoProvider
        val calls = AtomicInteger()
        val callback = IRequestUserInfoCallback { calls.incrementAndGet() }
        provider.requestUserInfo(callback)
        waitFor("callback") { calls.get() == 1 }
        assertEquals("Served", UserInfoManager.getUserInfo().nickName)

        val events = Events()
        EventBus.getDefault().register(events)
        try {
            // Ending the token on the server makes the next user-info request raise HttpEvent code
            // 202.
            server.accounts().logout(UserInfoManager.getToken())
            provider.requestUserInfo(callback)
            waitFor("token expiry") { synchronized(events.codes) { 202 in events.codes } }
            Thread.sleep(200); idle()
            // For the ended session the callback is not called again, so the count stays at 1.
            assertEquals(1, calls.get())
        } finally {
            EventBus.getDefault().unregister(events)
        }
    }

    // ---- job 2: account and widgets

    @Test
    fun accountSecurityShowsTheEmailAndAWidgetLabelOpensTheGuide() {
        val email = signIn().email
        val page = open()
        page.settings().binding.accountSecurityText.performClick()
        val account = page.page() as AccountFragment
        assertEquals(email, account.binding.accountText.text.toString())
        account.binding.back.performClick()
        // Back from the account page returns to SettingFragment.
        assertTrue(page.page() is SettingFragment)

        page.clickId(R.id.tvWidget)
        assertTrue(page.findViewById<View>(R.id.tvWidget).isSelected)
        (page.page() as WidgetFragment).binding.thLabel.performClick()
        val guide = page.page() as WidgetGuideFragment
        guide.binding.back.performClick()
        assertTrue(page.page() is WidgetFragment)
    }

    // ---- jobs 3 and 4: 24-hour clock and unit

    @Test
    fun theHourSwitchPutsTheSettingAndFlipsItButOfflineOnlyToasts() {
        val email = signIn().email
        personal.setHourClock(email, 0)
        // The local setting is on and the server's is off; opening the page syncs the local
        // setting to off.
        SettingInfoManager.set24Hour(true)
        val page = open()
        waitFor("hour clock") { !SettingInfoManager.is24Hour() }
        val settings = page.settings()
        // The tap writes the new value to the server and flips the local setting; the server then
        // holds 1.
        settings.binding.hourClockIcon.performClick()
        waitFor("24-hour on") { SettingInfoManager.is24Hour() && !page.isLoadingShowing() }
        assertEquals(1, personal.hourClock(email))
        val on = settings.binding.hourClockIcon.drawable.constantState
        Thread.sleep(600)
        settings.binding.hourClockIcon.performClick()
        waitFor("24-hour off") { !SettingInfoManager.is24Hour() && !page.isLoadingShowing() }
        assertEquals(0, personal.hourClock(email))
        // The icon's drawable changes with the state.
        assertTrue(settings.binding.hourClockIcon.drawable.constantState != on)

        offline()
        Thread.sleep(600)
        settings.binding.hourClockIcon.performClick()
        waitFor("offline toast") { toast() == page.getString(BaseR.string.net_error_retry) }
        // The offline tap changes neither the local setting nor the server value.
        assertFalse(SettingInfoManager.is24Hour())
        assertEquals(0, personal.hourClock(email))
    }

    @Test
    fun theUnitSwitchFlipsTheStoredUnitWithoutARequest() {
        signIn()
        SettingInfoManager.setFaq(false)
        val settings = open().settings()
        // The unit flag flips locally at once; the test server is not involved.
        settings.binding.temUnitIcon.performClick()
        assertTrue(SettingInfoManager.isFaq())
        Thread.sleep(600)
        settings.binding.temUnitIcon.performClick()
        assertFalse(SettingInfoManager.isFaq())
    }

    // ---- job 5: log out

    @Test
    fun logOutEndsTheSessionClearsTheStoresOpensLoginAndTellsTheModules() {
        signIn()
        val token = UserInfoManager.getToken()
        val loggedOut = AtomicInteger()
        // Counts onStart calls on a registered IApplication; logging out is expected to trigger
        // exactly one.
        ApplicationLifecycleManager.registerApplicationLifecycleCallbacks(object : IApplication {
            override fun init() {}
            override fun onStart() { loggedOut.incrementAndGet() }
        })
        // A key in the default store, used to check that logout clears the stores.
        GovStorageUtils.getInstance().putStringSync("some_key", "kept until logout")
        val page = open()
        page.settings().binding.logOutButton.performClick()
        val confirm = dialog<GovDialog>()!!
        assertEquals(page.getString(BaseR.string.personal_log_out_tips), confirm.binding.tvMessage.text.toString())
        confirm.binding.btnSure.performClick()
        waitFor("login page") { nextStarted()?.component?.className == LoginActivity::class.java.name }
        // The server no longer knows the old token.
        assertEquals(null, server.accounts().accountOf(token))
        assertFalse(UserInfoManager.isLoggedIn())
        assertEquals(1, loggedOut.get())
        waitFor("stores cleared") { GovStorageUtils.getInstance().getStringSync("some_key").isNullOrEmpty() }
    }

    @Test
    fun logOutOfflineToastsAndSignedOutOpensLoginAtOnce() {
        signIn()
        val page = open()
        offline()
        page.settings().binding.logOutButton.performClick()
        dialog<GovDialog>()!!.binding.btnSure.performClick()
        waitFor("offline toast") { toast() == page.getString(BaseR.string.net_error_retry) }
        assertTrue(UserInfoManager.isLoggedIn())

        // With the session cleared locally, the logout tap skips the dialog, opens login and
        // finishes the page.
        UserInfoManager.clear()
        Thread.sleep(600)
        page.settings().binding.logOutButton.performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(page.isFinishing)
    }

    // ---- job 6: environment

    @Test
    fun theCurrentEnvironmentOnlyToastsAnotherClearsTheSessionAndIsStored() {
        signIn()
        // The environment lives in its own named store, separate from the default store.
        val env = GovStorageUtils.getInstance("environment_name")
        env.putStringSync("environment_key", "pda_environment")
        GovStorageUtils.getInstance().putStringSync("some_key", "cleared on switch")
        val page = open()
        fun choose(which: Int) {
            Thread.sleep(600)
            page.settings().binding.changeEnvironmentText.performClick()
            val list = dialog<AlertDialog>()!!.listView
            // Clicks go through the list with the adapter's own view, as a real tap would.
            list.performItemClick(list.adapter.getView(which, null, list), which, which.toLong())
            idle()
        }
        // Item 1 is the environment already stored, so choosing it only shows a toast and keeps
        // the session.
        choose(1)
        assertEquals("当前已是pda环境", toast())
        assertTrue(UserInfoManager.isLoggedIn())

        // Item 0 stores "dev_environment", ends the session and clears the default store.
        choose(0)
        waitFor("environment written") { env.getStringSync("environment_key") == "dev_environment" }
        assertFalse(UserInfoManager.isLoggedIn())
        assertTrue(GovStorageUtils.getInstance().getStringSync("some_key").isNullOrEmpty())
    }

    // ---- jobs 7 and 8: about, rating, log

    @Test
    fun aboutShowsTheVersionOpensTheLinksAndTheRatingFallsBackToTheStore() {
        signIn()
        val page = open()
        page.settings().binding.aboutUsText.performClick()
        val about = page.page() as AboutFragment
        assertEquals(page.getString(BaseR.string.app_name), about.binding.appName.text.toString())
        assertEquals("1.1.10/45", about.binding.versionValue.text.toString())
        // Empties the started-activity queue, so the nextStarted checks below see only what the
        // link taps start.
        while (nextStarted() != null) continue

        about.binding.userAgreementText.performClick()
        nextStarted()!!.let {
            assertEquals(WebViewActivity::class.java.name, it.component?.className)
            assertEquals(WebConstant.INSTANCE.userAgreementUrl, it.getStringExtra("url"))
        }
        about.binding.privacyPolicyText.performClick()
        assertEquals(WebConstant.INSTANCE.privacyPolicyUrl, nextStarted()!!.getStringExtra("url"))

        about.binding.markText.performClick()
        val grade = dialog<ToGradeDialog>()!!
        idle()
        grade.binding.tvLike.performClick()
        // The like button opens the store's details Uri for the app's package and closes the
        // rating dialog.
        assertEquals("market://details?id=com.lanronia.pad", nextStarted()!!.data.toString())
        assertFalse(grade.isShowing)
    }

    private fun <T> withLogging(block: () -> T): T {
        val logger = Api.logger!!
        val check = logger.enabledCheck
        // Forces logging on so the end marker reaches ShadowLog; the finally restores the previous
        // check even when the block throws.
        logger.enabledCheck = { true }
        ShadowLog.clear()
        try {
            return block()
        } finally {
            logger.enabledCheck = check
        }
    }

    /**
     * True once any captured log message contains "Log End".
     */
    private fun endMarkerLogged() = ShadowLog.getLogs().any { it.msg.contains("Log End") }

    @Test
    fun sixQuickVersionTapsShowLoadingAndLogTheEndMarker() = withLogging {
        signIn()
        val page = open()
        page.settings().binding.aboutUsText.performClick()
        val about = page.page() as AboutFragment
        // Five taps 600 ms apart show neither loading nor the marker; the sixth tap below triggers
        // both.
        repeat(5) { about.binding.versionLabel.performClick(); Thread.sleep(600) }
        idle()
        assertFalse(page.isLoadingShowing())
        assertFalse(endMarkerLogged())
        about.binding.versionLabel.performClick()
        idle()
        assertTrue(page.isLoadingShowing())
        assertTrue(endMarkerLogged())
    }

    @Test
    fun shareLogShowsLoadingLogsTheEndMarkerAndTheLogCheckClosesIt() = withLogging {
        val page = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        var asked: Boolean? = null
        val real = Api.logOp!!
        // Wraps the log operation to record its answer and to check that loading is showing while
        // the check runs; the finally puts the real operation back.
        Api.logOp = com.lanronia.api.ILogOp { c, result -> real.checkLogEnabled(c) { asked = it; assertTrue(page.isLoadingShowing()); result(it) } }
        try {
            page.findViewById<View>(R.id.btnShareLog).performClick()
            idle()
        } finally {
            Api.logOp = real
        }
        assertEquals(true, asked)
        assertTrue(endMarkerLogged())
        // After the check answers true, the end marker has been logged and the loading is closed.
        assertFalse(page.isLoadingShowing())
    }

    // ---- job 11: test page

    @Test
    fun theTestPageCallsTheWafPathsUnderLoadingAndOpensTheBridgePage() {
        signIn()
        val profile = open()
        profile.clickId(R.id.tvTest)
        val intent = nextStarted()!!
        assertEquals(TestViewActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(TestViewActivity::class.java, intent).setup().get()

        page.findViewById<View>(R.id.btnTestWAFGet).performClick()
        idle()
        // The WAF GET keeps loading shown for more than 300 ms, and it is gone after idle(2_000).
        assertTrue(page.isLoadingShowing())
        Thread.sleep(300); idle()
        assertTrue(page.isLoadingShowing())
        idle(2_000)
        assertFalse(page.isLoadingShowing())

        page.findViewById<View>(R.id.btnTestWAFPost).performClick()
        idle()
        assertTrue(page.isLoadingShowing())
        idle(2_000)
        assertFalse(page.isLoadingShowing())

        offline()
        Thread.sleep(600)
        page.findViewById<View>(R.id.btnTestWAFGet).performClick()
        // A failed GET also closes the loading.
        waitFor("failed GET closes the loading") { !page.isLoadingShowing() }

        online()
        // Empties the started-activity queue so the next intent is the one the web button starts.
        while (nextStarted() != null) continue
        page.findViewById<View>(R.id.btnTestWeb).performClick()
        val bridge = nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, bridge.component?.className)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, bridge).setup().get()
        idle()
        var answers: String? = null
        web.webView!!.evaluateJavascript("answers") { answers = it }
        idle()
        // The page's "answers" value, read as a JSON array, has a first entry whose callBack is
        // "userInfo".
        assertEquals("userInfo", org.json.JSONArray(answers).getJSONObject(0).getString("callBack"))
    }
}
