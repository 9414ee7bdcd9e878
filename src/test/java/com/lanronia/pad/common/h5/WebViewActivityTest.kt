/*
 * Robolectric tests of WebViewActivity loading pages from the test server. They cover the title
 * and progress bar, empty URLs, the network-error view and reload, the JavaScript bridge, media
 * uploads and the back key. open calls WebViewActivity.start and builds the activity from the
 * intent it produced. The bridge page keeps its replies in a JavaScript array named answers.
 * answers() reads that array through evaluateJavascript, and reports() picks the uploadMediaInfo
 * events out of it. tearDown puts the server's common service back up.
 */
package com.lanronia.pad.common.h5

import android.view.View
import android.widget.TextView
import com.lanronia.pad.idle
import com.lanronia.pad.nextStarted
import com.lanronia.pad.offline
import com.lanronia.pad.online
import com.lanronia.pad.server
import com.lanronia.pad.signIn
import com.lanronia.pad.toast
import com.lanronia.pad.waitFor
import com.lanronia.pad.common.R
import com.lanronia.pad.common.ui.activity.VideoPreviewActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    /**
     * A plain activity, used only as the context that launches the page.
     */
    private val from = Robolectric.setupActivity(android.app.Activity::class.java)

    @After
    fun tearDown() = server.common().setDown(false)

    /** The page WebViewActivity.start asks for, opened as the system would, its page loaded. */
    private fun open(url: String, title: String): ActivityController<WebViewActivity> {
        WebViewActivity.start(from, url, title)
        // Takes the intent that start produced; its target is checked before the activity is built
        // from it.
        val intent = nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().also { idle() }
    }

    private fun WebViewActivity.js(script: String): String? {
        var value: String? = null
        // value is set only when the callback runs, and idle() lets queued work run before it is
        // read. The callback receives the script's result as JSON-encoded text.
        webView!!.evaluateJavascript(script) { value = it }
        idle()
        return value
    }

    private fun WebViewActivity.answers() = JSONArray(js("answers"))

    private fun WebViewActivity.title() = findViewById<TextView>(R.id.tvTitle).text.toString()

    private fun WebViewActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun aPageOpensWithItsTitleAndTheProgressBarGoesAtTheEnd() {
        val page = open(server.baseUrl() + "common/user-agreement", "Agreement").get()
        assertEquals("Agreement", page.title())
        assertFalse(page.shown(R.id.progressBar))
        assertFalse(page.shown(R.id.flNetWorkError))
        assertFalse(page.isFinishing)
    }

    @Test
    fun anEmptyUrlClosesThePage() {
        // An empty URL must make the activity finish during setup.
        assertTrue(open("", "Nothing").get().isFinishing)
    }

    @Test
    fun aFailedLoadShowsTheNetworkErrorAndReloadLoadsAgainWhenConnected() {
        // With the common service down, the load fails and the error view shows.
        server.common().setDown(true)
        val page = open(server.baseUrl() + "common/privacy-policy", "Privacy").get()
        assertTrue(page.shown(R.id.flNetWorkError))

        server.common().setDown(false)
        // While offline, a reload click only shows the check-network toast and keeps the error
        // view.
        offline()
        page.findViewById<View>(com.lanronia.pad.base.ui.R.id.tvReloading).performClick()
        assertEquals(page.getString(com.lanronia.pad.base.res.R.string.network_error_check_network), toast())
        assertTrue(page.shown(R.id.flNetWorkError))

        online()
        Thread.sleep(600) // the reload button drops clicks within 500 ms of the last
        page.findViewById<View>(com.lanronia.pad.base.ui.R.id.tvReloading).performClick()
        idle()
        assertFalse(page.shown(R.id.flNetWorkError))
        assertEquals("Privacy", page.title())
    }

    @Test
    fun theBridgeAnswersTheUsersInfoAndRunsThePagesRequests() {
        val email = signIn().email
        val controller = open(server.baseUrl() + "examples/js-bridge", "Bridge")
        val page = controller.get()
        // The first reply answers the page's userInfo request made on load. It must carry this
        // account's e-mail, id and token.
        val info = page.answers().getJSONObject(0)
        assertEquals("userInfo", info.getString("callBack"))
        val user = info.getJSONObject("result")
        assertEquals(email, user.getString("accountEmail"))
        assertEquals(com.lanronia.pad.common.manager.UserInfoManager.getUserInfo().accountId.toString(), user.getString("accountId"))
        assertEquals(com.lanronia.pad.common.manager.UserInfoManager.getToken(), user.getString("accountToken"))
        assertFalse(user.getBoolean("savvyUser"))

        page.js("buttons.title('Renamed')")
        assertEquals("Renamed", page.title())

        // the page asked for the back key: back goes to the page, the activity stays
        page.onBackPressed()
        idle()
        assertFalse(page.isFinishing)
        // The back press reaches the page as a keyback event, the second reply in answers.
        val back = page.answers().getJSONObject(1)
        assertEquals("keyback", back.getString("eventName"))

        val other = server.baseUrl() + "common/privacy-policy"
        // link must start another WebViewActivity with matching url and title extras.
        page.js("buttons.link('$other', 'Privacy')")
        val link = nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, link.component!!.className)
        assertEquals(other, link.getStringExtra("url"))
        assertEquals("Privacy", link.getStringExtra("title"))

        val clip = server.baseUrl() + "clip.mp4"
        page.js("buttons.play('$clip')")
        val video = nextStarted()!!
        assertEquals(VideoPreviewActivity::class.java.name, video.component!!.className)
        assertEquals(clip, video.getStringExtra("url"))

        page.js("buttons.close()")
        // close finishes the page without starting anything else.
        assertTrue(page.isFinishing)
        assertNull(nextStarted())
    }

    @Test
    fun aPageFromAnotherHostGetsNoUserInfo() {
        signIn()
        // The same server under another host name must get no bridge replies at all.
        val page = open(server.baseUrl().replace("127.0.0.1", "localhost") + "examples/js-bridge", "Bridge").get()
        assertEquals(0, page.answers().length())
    }

    /** The bridge page asks for [type]'s selector, which hands back [media]. */
    private fun WebViewActivity.pick(type: String, media: LocalMedia) {
        idle(700) // the selector drops a call within 600 ms (its clock) of the last
        js("buttons.upload('$type', 1)")
        // Delivers the media straight to the selector's result listener, as if the user had picked
        // it.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(media))
        idle()
    }

    /**
     * Returns the data of each uploadMediaInfo event, oldest first.
     */
    private fun WebViewActivity.reports() = answers().let { a -> (0 until a.length()).map { a.getJSONObject(it) }
        .filter { it.optString("eventName") == "uploadMediaInfo" }.map { it.getJSONObject("data") } }

    /**
     * Waits until the newest report has the given status, then returns that report.
     */
    private fun WebViewActivity.last(status: Int) = waitFor("upload status $status") { reports().lastOrNull()?.getInt("status") == status }
        .let { reports().last() }

    @Test
    fun anAlbumPhotoOrARecordedVideoIsUploadedAndReportedAndAFailedOneIsRetried() {
        signIn()
        val page = open(server.baseUrl() + "examples/js-bridge", "Bridge").get()
        fun photo(file: java.io.File) = LocalMedia().apply { mimeType = "image/png"; realPath = file.path; size = file.length() }

        // Copies a real PNG from the app's resources, so the upload has a valid image to send.
        val png = java.io.File(page.cacheDir, "p.png").apply { writeBytes(java.io.File("src/main/res/mipmap-nodpi/fan_icon_gearmax_unchoose.png").readBytes()) }
        page.pick("photoAndVideoAlbum", photo(png))
        // Waits for a report with status 3. The first report must have status 0 and a JPEG
        // data-URL preview, and the last one a result URL on the test server.
        val done = page.last(3)
        assertEquals(0, page.reports().first().getInt("status"))
        assertTrue(page.reports().first().getString("showUrl").startsWith("data:image/jpeg;base64,"))
        assertTrue(done.getJSONArray("resultUrl").getString(0).startsWith(server.baseUrl()))

        // later.png does not exist yet, so this upload settles on status 2. Writing the PNG bytes
        // and retrying the same code must then reach status 3.
        val later = java.io.File(page.cacheDir, "later.png")
        page.pick("photoAndVideoAlbum", photo(later))
        val code = page.last(2).getInt("code")
        later.writeBytes(png.readBytes())
        page.js("buttons.retry($code)")
        assertEquals(code, page.last(3).getInt("code"))
        val count = page.reports().size
        // Once a code is dropped, retrying it must send no new report.
        page.js("buttons.drop($code)"); page.js("buttons.retry($code)")
        Thread.sleep(300); idle()
        assertEquals(count, page.reports().size)

        // the camera: a video over a minute is refused; one of 10 s goes after its cover (none can be taken here: "")
        org.robolectric.Shadows.shadowOf(page.application).grantPermissions(android.Manifest.permission.CAMERA)
        val mp4 = java.io.File(page.cacheDir, "v.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        // Duration is in milliseconds, so video(70) gives 70 000 and video(10) gives 10 000.
        fun video(seconds: Long) = LocalMedia().apply { mimeType = "video/mp4"; realPath = mp4.path; size = mp4.length(); duration = seconds * 1000 }
        // A 70 000 ms recording gets only the too-long toast and adds no report.
        page.pick("videoRecord", video(70))
        assertEquals(page.getString(com.lanronia.pad.base.res.R.string.video_time_to_long), toast())
        assertEquals(count, page.reports().size)
        page.pick("videoRecord", video(10))
        waitFor("the video's upload") { page.reports().size > count && page.reports().last().getInt("status") == 3 }
        val urls = page.reports().last().getJSONArray("resultUrl")
        // The video's first report sits at index count. The last report has type 2, and its
        // resultUrl holds the cover entry first and the file's server URL second.
        assertEquals(0, page.reports()[count].getInt("status"))
        assertEquals(2, page.reports().last().getInt("type"))
        assertEquals(listOf("", true), listOf(urls.getString(0), urls.getString(1).startsWith(server.baseUrl())))
    }

    @Test
    fun withoutTheBackKeyAskedForBackClosesThePage() {
        val page = open(server.baseUrl() + "common/user-agreement", "Agreement").get()
        // The page never asked for the back key, so the left icon closes the activity.
        page.findViewById<View>(R.id.ivLeftIcon).performClick()
        assertTrue(page.isFinishing)
    }
}
