/*
 * Checks that a push token handed over by Firebase Messaging is kept in storage, reported to the
 * test backend when MainActivity resumes, retried on a later resume after a failed report, and not
 * sent again once it has been applied. Progress is read from the stored ClientInfoConfig JSON,
 * where "latestValue" holds the token that was kept and "appliedValue" holds the token that was
 * reported, while the backend records the reports for each account email.
 */
package com.lanronia.pad.biz.home.ui.activity

import com.lanronia.pad.idle
import com.lanronia.pad.waitFor
import android.content.Intent
import android.os.Looper
import com.lanronia.pad.TestBackend
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.signIn
import com.lanronia.pad.common.push.deliverToMessagingService
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTokenTest {
    private val server = TestBackend.server
    private lateinit var email: String
    private val token = "fcm-${System.nanoTime()}"

    @Before
    fun setUp() {
        email = signIn().email
    }

    /** The stored ClientInfoConfig holds the token under [field]. */
    private fun stored(field: String) =
        GovStorageUtils.getInstance().getStringSync("ClientInfoConfig")?.contains("\"$field\":\"$token\"") == true

    /** Firebase hands a new token on as it does on a refresh. */
    private fun newToken(token: String) =
        deliverToMessagingService(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token))

    @Test
    fun newTokenIsReportedOnResumeOnceAndRetriedAfterAFailure() {
        // The backend is down before the token arrives, so the report made on the first resume
        // fails.
        server.common().setDown(true)
        newToken(token)
        waitFor("the token kept", step = 10) { stored("latestValue") }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        Thread.sleep(1000); idle(10)
        assertNull(server.common().clientData(email))
        server.common().setDown(false)
        home.pause().resume()
        waitFor("the report, recorded as applied", step = 10) { stored("appliedValue") }
        val data = server.common().clientData(email)
        assertEquals(token, data.pushToken())
        assertEquals("45", data.versionCode())
        // applied: the next resume reports nothing
        home.pause().resume()
        Thread.sleep(500); idle(10)
        // The second resume finds the token already applied and sends nothing, so the report count
        // stays at 1.
        assertEquals(1, server.common().clientData(email).reports())
    }
}
