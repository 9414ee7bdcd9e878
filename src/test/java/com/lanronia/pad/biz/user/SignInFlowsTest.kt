/*
 * Robolectric tests of two complete sign-ins against TestBackend's accounts. The first is a
 * password login from a new device, confirmed with an e-mailed code. The second is the QR-code
 * login, walked through each status the phone can set. setUp registers a fresh address and opens
 * LoginActivity before every test. Both flows end in assertSignedIn, which waits for MainActivity
 * to start. It then checks that the token held by UserInfoManager maps back to this test's account
 * and that the login page is finishing.
 */
package com.lanronia.pad.biz.user

import com.lanronia.pad.dialog
import com.lanronia.pad.idle
import com.lanronia.pad.waitFor
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.lanronia.pad.TestBackend
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.user.dialog.ValidateEmailDialog
import com.lanronia.pad.biz.home.ui.activity.MainActivity
import com.lanronia.pad.biz.user.ui.activity.LoginActivity
import com.lanronia.pad.biz.user.ui.fragment.PasswordLoginFragment
import com.lanronia.pad.biz.user.ui.fragment.ScanLoginFragment
import com.lanronia.pad.common.manager.UserInfoManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SignInFlowsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val accounts = TestBackend.server.accounts()
    /**
     * nanoTime gives each test instance a new address, so the account added in setUp never exists
     * beforehand.
     */
    private val email = "user${System.nanoTime()}@example.com"
    private lateinit var login: LoginActivity

    @Before
    fun setUp() {
        accounts.addAccount(email, "secret-1")
        login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idle()
    }

    // ---- helpers: the main looper, the server's answers on IO threads, dialogs, pages

    private fun govDialog(title: Int): GovDialog {
        // Matches a GovDialog whose title or message equals the given string, so it works for
        // dialogs that put their text in either slot.
        waitFor("dialog") { dialog<GovDialog>()?.binding?.let { login.getString(title) in listOf(it.tvTitle.text.toString(), it.tvMessage.text.toString()) } == true }
        return dialog<GovDialog>()!!
    }

    /**
     * Returns the first attached fragment of that class; first throws if none is attached.
     */
    private fun fragment(type: Class<*>) = login.supportFragmentManager.fragments.first { type.isInstance(it) }

    private fun homeAskedFor() = waitFor("home route") {
        // Each check looks only at the next started activity, and Robolectric removes that intent
        // from its queue when it is read.
        shadowOf(app).nextStartedActivity?.component?.className == MainActivity::class.java.name
    }

    private fun assertSignedIn() {
        homeAskedFor()
        val user = UserInfoManager.getUserInfo()
        // The token saved after login must map back to this test's e-mail on the server.
        assertEquals(email, accounts.accountOf(user.token))
        assertTrue(login.isFinishing)
    }

    // ---- jobs

    @Test
    fun aNewDeviceConfirmsAnEmailedCodeAndTheLoginIsSentAgain() {
        val page = fragment(PasswordLoginFragment::class.java) as PasswordLoginFragment
        page.binding.run {
            userAgreementCheck.isChecked = true
            emailInput.setText(email)
            passwordInput.setText("secret-1")
            loginButton.performClick()
        }
        // Confirming the new-device dialog asks the server to mail a code.
        govDialog(R.string.login_validate_new_device).binding.btnSure.performClick()

        // Waits for both the mailed code and the visible countdown, so the resend checks below
        // start from the counting state.
        waitFor("code sent") { accounts.mailedCode(email) != null && dialog<ValidateEmailDialog>()?.binding?.tvTime?.visibility == View.VISIBLE }
        val check = dialog<ValidateEmailDialog>()!!.binding
        assertEquals(View.GONE, check.btnReSend.visibility)
        idle(119_000) // the clock here can jump a little between ticks, which only delays the countdown
        // Just short of 120 s, the resend button must still be hidden.
        assertEquals(View.GONE, check.btnReSend.visibility)
        // Steps up to five more seconds, stopping as soon as the button appears.
        repeat(5) { if (check.btnReSend.visibility != View.VISIBLE) idle(1_000) }
        assertEquals(View.GONE, check.tvTime.visibility)
        assertEquals(View.VISIBLE, check.btnReSend.visibility)

        // Entering the mailed code is enough to send it. The success dialog's button then lets the
        // login finish.
        check.etCaptcha.setText(accounts.mailedCode(email))
        govDialog(R.string.verification_successful).binding.btnSure.performClick()

        assertSignedIn()
    }

    @Test
    fun aQrCodeIsShownPolledRefreshedAndConfirmedCanceledOrExpiredOnThePhone() {
        (fragment(PasswordLoginFragment::class.java) as PasswordLoginFragment).binding.userAgreementCheck.performClick()
        // Moves the pager straight to the QR page; the terms box was ticked on the line above.
        login.findViewById<androidx.viewpager2.widget.ViewPager2>(com.lanronia.pad.biz.user.R.id.viewPage).currentItem = 1
        waitFor("scan page") { login.supportFragmentManager.fragments.any { it is ScanLoginFragment && it.isResumed } }
        val page = fragment(ScanLoginFragment::class.java) as ScanLoginFragment
        // Runs 2 s of looper time for one poll, then waits until both the view model and the
        // fragment report the expected status.
        fun nextPoll(status: String) {
            idle(2_000)
            waitFor(status) { page.viewModel.qrCodeStatusData.value?.qrCodeStatus == status && page.lastStatus == status }
        }
        waitFor("QR image") { page.binding.qrCodeIcon.drawable != null && page.lastStatus == ScanLoginFragment.STATUS_UNUSED }
        // Keeps the first code's id so that later, refreshed codes can be told apart from it.
        val code = page.viewModel.qrCodeData.value!!.qrCodeId!!
        nextPoll(ScanLoginFragment.STATUS_UNUSED)
        assertEquals(View.VISIBLE, page.binding.generalGroup.visibility)

        // Marks the code as scanned on the server, so the next poll must report CONFIRMING.
        accounts.phoneScans(code, email)
        nextPoll(ScanLoginFragment.STATUS_CONFIRMING)
        assertEquals(ResUtil.getStringRes(R.string.app_scanned), page.binding.qrCodeStatusText.text.toString())

        // A refusal on the phone must turn into the canceled status and its text.
        accounts.phoneAnswers(code, false)
        nextPoll(ScanLoginFragment.STATUS_CANCELED)
        assertEquals(ResUtil.getStringRes(R.string.app_qrcode_cancel), page.binding.qrCodeStatusText.text.toString())

        // Per the comment, the icon's click asks for a new code, which must start in the unused
        // status.
        page.binding.qrCodeStatusIcon.performClick() // a fresh code after the cancel
        waitFor("new code") { page.viewModel.qrCodeData.value?.qrCodeId != code && page.lastStatus == ScanLoginFragment.STATUS_UNUSED }
        // an unscanned code is replaced a second before it would expire
        val second = page.viewModel.qrCodeData.value!!.qrCodeId!!
        // Runs 119 one-second steps. An unscanned code must be replaced on its own within that
        // time.
        repeat(119) { idle(1_000) }
        waitFor("refreshed code") { page.viewModel.qrCodeData.value?.qrCodeId != second }
        val third = page.viewModel.qrCodeData.value!!.qrCodeId!!
        // The server is made to expire this code so that the expired status and its text can be
        // checked.
        accounts.phoneLetsExpire(third)
        nextPoll(ScanLoginFragment.STATUS_EXPIRED)
        assertEquals(ResUtil.getStringRes(R.string.app_qrcode_expire), page.binding.qrCodeStatusText.text.toString())

        page.binding.qrCodeStatusIcon.performClick() // a fresh code after expiry
        waitFor("code after expiry") { page.viewModel.qrCodeData.value?.qrCodeId != third && page.lastStatus == ScanLoginFragment.STATUS_UNUSED }
        val fresh = page.viewModel.qrCodeData.value!!.qrCodeId!!
        accounts.phoneScans(fresh, email)
        accounts.phoneAnswers(fresh, true)
        // After a scan and a confirm on the phone, the last poll must lead to the same signed-in
        // checks as the password flow.
        nextPoll(ScanLoginFragment.STATUS_CONFIRMED)
        assertNotNull(page.binding.qrCodeIcon.drawable)
        assertSignedIn()
    }
}
