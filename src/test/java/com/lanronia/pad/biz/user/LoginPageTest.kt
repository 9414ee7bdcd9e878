/*
 * Robolectric tests of the login screen: the terms box gating the tab switch, the terms and
 * privacy links, password-login checks and server errors, the remembered e-mail, and the lockout
 * countdown. Each test opens a LoginActivity through openLoginPage, which records its controller
 * so tearDown can take the page down again. Views are reached through view-binding helpers.
 * Password attempts go through submit, which ticks the terms box and fires the IME done action.
 * errorAfter clears the error text first, so waitFor can only match the reply to that attempt.
 * newAccount makes a unique address on TestBackend.server, so failure counts are never shared
 * between tests.
 */
package com.lanronia.pad.biz.user

import com.lanronia.pad.idle
import com.lanronia.pad.waitFor
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.lanronia.pad.TestBackend
import com.lanronia.pad.base.core.store.DataStoreManager
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.biz.user.databinding.UserLoginActivityBinding
import com.lanronia.pad.biz.user.databinding.UserPasswordLoginFragmentBinding
import com.lanronia.pad.biz.user.ui.activity.LoginActivity
import com.lanronia.pad.common.constant.WebConstant
import com.lanronia.pad.common.h5.WebViewActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.Accounts

@RunWith(RobolectricTestRunner::class)
class LoginPageTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = TestBackend.server
    /**
     * Every activity opened by openLoginPage is kept here so tearDown can pause, stop and destroy
     * each one after the test.
     */
    private val pages = mutableListOf<ActivityController<LoginActivity>>()

    @After
    fun tearDown() {
        pages.forEach { it.pause().stop().destroy() }
    }

    // ---- helpers: the page, its password tab, the stand-in's answers arriving on the main thread

    private fun openLoginPage(): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java).setup().also { pages += it }.get().also { idle() }

    /**
     * Binds the layout from the first child of android.R.id.content, which is the root view the
     * activity set as its content.
     */
    private fun LoginActivity.page() = UserLoginActivityBinding.bind((findViewById<ViewGroup>(android.R.id.content)).getChildAt(0))

    /**
     * Finds the fragment tagged "f0" and binds its view. The !! and requireView fail the test at
     * once if that fragment or its view is missing.
     */
    private fun LoginActivity.passwordTab() =
        UserPasswordLoginFragmentBinding.bind((this as FragmentActivity).supportFragmentManager.findFragmentByTag("f0")!!.requireView())

    /**
     * Fills the form as a user would. The terms box is ticked first so it cannot block the
     * attempt, and IME_ACTION_DONE on the password field starts the login instead of a button
     * click.
     */
    private fun UserPasswordLoginFragmentBinding.submit(email: String, password: String) {
        userAgreementCheck.isChecked = true
        emailInput.setText(email)
        passwordInput.setText(password)
        passwordInput.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    /**
     * Returns the error text shown after one attempt. Clearing it first means a message left over
     * from an earlier attempt cannot satisfy the wait.
     */
    private fun UserPasswordLoginFragmentBinding.errorAfter(email: String, password: String): String {
        errorTips.text = ""
        submit(email, password)
        waitFor("an error") { errorTips.text.isNotEmpty() }
        return errorTips.text.toString()
    }

    /**
     * Returns the latest dialog of type D that is still showing, or null. Dismissed dialogs stay
     * in ShadowDialog's list, which is why the isShowing check is needed.
     */
    private inline fun <reified D> showing(): D? = ShadowDialog.getShownDialogs().lastOrNull { it is D && it.isShowing } as D?

    private fun nextStarted(): Intent? {
        var intent: Intent? = null
        // If waitFor fails, runCatching swallows the failure and intent stays null, so callers can
        // tell that nothing was started.
        runCatching { waitFor("a started page", ms = 3000) { shadowOf(app).nextStartedActivity?.also { intent = it } != null } }
        return intent
    }

    /**
     * nanoTime makes each address unique, so every account starts with no failed attempts.
     */
    private fun newAccount(password: String = "secret-1") =
        "u${System.nanoTime()}@example.com".also { server.accounts().addAccount(it, password) }

    // ---- 1. the login page

    @Test
    fun theTabsSwitchOnlyOnceTheTermsAreTicked() {
        val page = openLoginPage()
        // Takes every TextView under the indicator, in view-tree order, as the tab titles.
        val titles = page.page().indicator.allViews().filterIsInstance<TextView>()
        assertEquals(listOf("Password", "QR code"), titles.map { it.text.toString() })

        // Tapping the second tab before the terms are ticked must leave the pager on page 0 and
        // show the toast instead.
        titles[1].performClick()
        idle()
        assertEquals(0, page.page().pager.currentItem)
        assertEquals("Agree to the user agreement and privacy policy first", 
            ShadowToast.getLatestToast().view!!.allViews().filterIsInstance<TextView>().first().text.toString())

        // Ticking the box on the password tab unlocks the switch, so the same tap now moves the
        // pager to page 1.
        page.passwordTab().userAgreementCheck.performClick()
        titles[1].performClick()
        idle()
        assertEquals(1, page.page().pager.currentItem)
    }

    @Test
    fun theTermsAndPrivacyLinksOpenTheWebPage() {
        val terms = openLoginPage().passwordTab().userAgreementText
        // Collects every ClickableSpan over the whole agreement text. Clicking each one must start
        // a page.
        val links = (terms.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        val opened = links.map { it.onClick(terms); nextStarted()!! }
        // All links must open WebViewActivity, and the url extras must come in span order: user
        // agreement first, then privacy policy.
        assertEquals(listOf(WebViewActivity::class.java.name), opened.map { it.component!!.className }.distinct())
        assertEquals(listOf(WebConstant.INSTANCE.userAgreementUrl, WebConstant.INSTANCE.privacyPolicyUrl), opened.map { it.getStringExtra("url") })
    }

    // ---- 2. password login

    @Test
    fun badInputAndWrongCredentialsShowTheirMessages() {
        val tab = openLoginPage().passwordTab()
        val email = newAccount()
        // A malformed address is rejected on the device, so the message is checked right away
        // without waiting.
        tab.submit("not-an-email", "x")
        assertEquals("Enter a valid email address", tab.errorTips.text.toString())
        Thread.sleep(300); idle() // nothing was sent: no answer replaces the message
        assertEquals("Enter a valid email address", tab.errorTips.text.toString())

        // A wrong password on a registered account and an unknown address must each get their own
        // message from the server.
        assertEquals("Wrong password", tab.errorAfter(email, "nope"))
        assertEquals("This account is not registered", tab.errorAfter("nobody@example.com", "x"))
    }

    @Test
    fun theLastEmailIsFilledIn() {
        // The address is stored under login_email before the page opens, so the tab can read it
        // when it starts.
        GovStorageUtils.getInstance(DataStoreManager.NOT_DELETED_NAME).putStringSync("login_email", "last@example.com")
        val tab = openLoginPage().passwordTab()
        waitFor("the e-mail") { tab.emailInput.text.toString() == "last@example.com" }
    }

    // ---- 4. lockout

    @Test
    fun tooManyWrongPasswordsLockTheAccountWithACountdown() {
        val page = openLoginPage()
        val tab = page.passwordTab()
        val email = newAccount()
        // Each of the first MAX_FAILED_ATTEMPTS − 1 wrong passwords shows the plain message. The
        // next wrong one brings up the lockout dialog instead; for a limit of 5, that is four
        // errorAfter calls and then one submit.
        repeat(Accounts.MAX_FAILED_ATTEMPTS - 1) { assertEquals("Wrong password", tab.errorAfter(email, "nope")) }
        tab.submit(email, "nope")
        waitFor("the lockout dialog") { showing<GovDialog>() != null }
        val message = showing<GovDialog>()!!.binding.tvMessage
        // Turns the time left in the message into seconds. For example, "4 min 58 s" gives 4 × 60
        // + 58 = 298.
        val left = { Regex("(\\d+) min (\\d+) s").find(message.text)!!.groupValues.let { it[1].toInt() * 60 + it[2].toInt() } }
        assertTrue(message.text.startsWith("Too many failed sign-ins for $email."))
        val first = left()
        // The countdown must start at no more than 300 s, with a few seconds of slack for the time
        // spent reaching this point.
        assertTrue(first in 295..300)
        // The real sleep lets clock time pass and idleFor runs the main looper, so the ticking
        // message must now show a smaller number.
        Thread.sleep(1100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertTrue(left() < first)
    }

    /**
     * Builds a depth-first list of this view and all its descendants, each parent before its
     * children.
     */
    private fun View.allViews(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())
}
