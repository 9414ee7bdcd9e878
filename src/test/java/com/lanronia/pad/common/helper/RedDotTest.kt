/*
 * Checks the red dot that flags an unread support reply to the user's feedback, both on the home
 * avatar and on the personal page. Each test signs in, files feedback over HTTP with the signed-in
 * token, has support reply, and then watches the dot on MainActivity. One test opens the feedback
 * row, expects the reply to be marked read on both server and client, and expects the dot to go
 * after a pause and resume. The other test cuts the network and pulls to refresh. It expects the
 * dot to hide while RedPointHelper.hasReply stays set.
 */
package com.lanronia.pad.common.helper

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanronia.pad.biz.home.ui.activity.MainActivity
import com.lanronia.pad.idle
import com.lanronia.pad.nextStarted
import com.lanronia.pad.offline
import com.lanronia.pad.personal
import com.lanronia.pad.server
import com.lanronia.pad.signIn
import com.lanronia.pad.waitFor
import com.lanronia.pad.biz.personal.ui.profile.PersonalActivity
import com.lanronia.pad.biz.personal.ui.question.activity.FeedbackListActivity
import com.lanronia.pad.common.h5.WebViewActivity
import com.lanronia.pad.common.manager.UserInfoManager
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.lanronia.pad.biz.home.R as HomeR
import com.lanronia.pad.biz.personal.R as PersonalR

@RunWith(RobolectricTestRunner::class)
class RedDotTest {
    /**
     * The email of the account signIn() created; the personal helpers look up and reply to
     * feedback by this email.
     */
    private lateinit var email: String

    @Before
    fun setUp() {
        email = signIn().email
    }

    /** The user files feedback (from another device); support replies to it. */
    private fun repliedFeedback(title: String): Int {
        // Posts the feedback directly to the backend with the current user's bearer token, so it
        // exists before any page loads.
        val c = URL(server.baseUrl() + "bff-app/pad/v1/feedback").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer " + UserInfoManager.getToken())
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("""{"title":"$title","des":"It blinks","type":1}""".toByteArray()) }
        // Reading the body completes the request; an error status makes this throw, failing the
        // test before any reply is made.
        c.inputStream.use { it.readBytes() }
        // The feedback id is found by title, so each test uses its own title ("Lamp", "Fan").
        // Support's reply is made to that id before it is returned.
        return personal.feedbackId(email, title).also { personal.supportReplies(email, it) }
    }

    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun MainActivity.avatarDot() = findViewById<View>(HomeR.id.ivRedPoint)

    private fun startedPage(): Intent {
        var started = nextStarted()
        // Skips other started activities until the WebViewActivity. If none was started, started
        // ends null and the !! throws.
        while (started != null && started.component?.className != WebViewActivity::class.java.name) started = nextStarted()
        return started!!
    }

    @Test
    fun theDotsShowAnUnreadReplyUntilItsFeedbackRowIsOpened() {
        val id = repliedFeedback("Lamp")
        val home = home()
        // The dot only appears once the home page has fetched the replies, hence the wait.
        waitFor("the avatar dot") { home.get().avatarDot().visibility == View.VISIBLE }
        // Idling after setup lets the personal page apply the dot state before its visibility is
        // read.
        val settings = Robolectric.buildActivity(PersonalActivity::class.java).setup().get().also { idle() }
        assertEquals(View.VISIBLE, settings.findViewById<View>(PersonalR.id.ivRedPoint).visibility)

        val list = Robolectric.buildActivity(FeedbackListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(PersonalR.id.recyclerView)
        waitFor("the feedback row", step = 100) { rows.childCount > 0 }
        rows.getChildAt(0).performClick()
        // Tapping the first row must open a web page whose url carries this feedback's id as
        // feedbackId.
        assertEquals(server.baseUrl() + "community/feedback?feedbackId=$id", startedPage().getStringExtra("url"))
        // Both the server's unread flag and the client's hasReply must clear before the home page
        // is checked again.
        waitFor("the reply marked read") { !personal.hasUnreadReply(email, id) && !RedPointHelper.hasReply }

        // Pausing and resuming the home page gives it the chance to refresh the dot, which must
        // then be hidden.
        home.pause().resume()
        waitFor("the avatar dot hidden") { home.get().avatarDot().visibility != View.VISIBLE }
    }

    @Test
    fun aPullHidesTheAvatarDotWhenTheRepliesCannotBeHad() {
        repliedFeedback("Fan")
        val home = home()
        waitFor("the avatar dot") { home.get().avatarDot().visibility == View.VISIBLE }
        // The network is cut before the pull, so the refresh cannot fetch replies. The refresh is
        // started on the SmartRefreshLayout that is the content view's first child.
        offline()
        (home.get().findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as SmartRefreshLayout).autoRefresh()
        waitFor("the avatar dot hidden", step = 100) { home.get().avatarDot().visibility != View.VISIBLE }
        assertTrue(RedPointHelper.hasReply) // the cache keeps the last answer
    }
}
