package com.lanronia.pad

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.lanronia.pad.common.bean.UserInfo
import com.lanronia.pad.common.manager.UserInfoManager
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

// Steps the app's tests share: a signed-in account, the looper, toasts, the network, started pages.
val server get() = TestBackend.server
val personal get() = server.personal()

/** Registers an account and stores its session as a completed sign-in would; returns what it stored. */
fun signIn(email: String = "u${System.nanoTime()}@example.com", nickName: String = "", savvy: Boolean = false): UserInfo {
    server.accounts().addAccount(email, "secret-1")
    val vo = server.accounts().signIn(email)
    return UserInfo().apply {
        accountId = vo["accountId"] as Int
        token = vo["token"] as String
        refreshToken = vo["refreshToken"] as String
        topic = vo["topic"] as String
        tokenExpireCycle = vo["tokenExpireCycle"] as Int
        updateTokenTimer = System.currentTimeMillis()
        this.email = email
        this.nickName = nickName
        isSavvyUser = savvy
    }.also { UserInfoManager.updateUserInfo(it) }
}

fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/**
 * Runs the main looper until the app's requests (on IO threads) have come back and [done] holds,
 * or [ms] of wall time pass, moving its clock on by [step] ms a turn (for animations such as the pull-to-refresh).
 */
fun waitFor(what: String, step: Long = 0, ms: Long = 30_000, done: () -> Boolean) {
    val until = System.currentTimeMillis() + ms
    while (!done()) {
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
        idle(step); Thread.sleep(20)
    }
    idle()
}

fun toast(): String? = idle().let { ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(com.lanronia.pad.base.ui.R.id.toast_msg)?.text?.toString() }

fun offline() {
    val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
    shadowOf(cm).setActiveNetworkInfo(null)
}

fun online() {
    val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
    shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
        android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED))
}

fun nextStarted(): android.content.Intent? =
    shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity

/** The page the activity's navigation host shows. */
fun FragmentActivity.page(): Fragment? = idle().let {
    supportFragmentManager.fragments.firstOrNull()?.childFragmentManager?.primaryNavigationFragment
}

fun Activity.clickId(id: Int) = findViewById<android.view.View>(id).performClick().also { idle() }

inline fun <reified D : android.app.Dialog> dialog(): D? =
    org.robolectric.shadows.ShadowDialog.getShownDialogs().filterIsInstance<D>().lastOrNull { it.isShowing }
