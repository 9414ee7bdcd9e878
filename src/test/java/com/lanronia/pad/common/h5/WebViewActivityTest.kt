package com.lanronia.pad.common.h5

import android.view.View
import android.widget.TextView
import com.lanronia.pad.biz.personal.idle
import com.lanronia.pad.biz.personal.nextStarted
import com.lanronia.pad.biz.personal.offline
import com.lanronia.pad.biz.personal.online
import com.lanronia.pad.biz.personal.server
import com.lanronia.pad.biz.personal.signIn
import com.lanronia.pad.biz.personal.toast
import com.lanronia.pad.common.R
import com.lanronia.pad.common.ui.activity.VideoPreviewActivity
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
    private val from = Robolectric.setupActivity(android.app.Activity::class.java)

    @After
    fun tearDown() = server.common().setDown(false)

    /** The page WebViewActivity.start asks for, opened as the system would, its page loaded. */
    private fun open(url: String, title: String): ActivityController<WebViewActivity> {
        WebViewActivity.start(from, url, title)
        val intent = nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().also { idle() }
    }

    private fun WebViewActivity.js(script: String): String? {
        var value: String? = null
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
        assertTrue(open("", "Nothing").get().isFinishing)
    }

    @Test
    fun aFailedLoadShowsTheNetworkErrorAndReloadLoadsAgainWhenConnected() {
        server.common().setDown(true)
        val page = open(server.baseUrl() + "common/privacy-policy", "Privacy").get()
        assertTrue(page.shown(R.id.flNetWorkError))

        server.common().setDown(false)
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
        val email = signIn()
        val controller = open(server.baseUrl() + "examples/js-bridge", "Bridge")
        val page = controller.get()
        val info = page.answers().getJSONObject(0)
        assertEquals("userInfo", info.getString("callBack"))
        val user = info.getJSONObject("result")
        assertEquals(email, user.getString("accountEmail"))
        assertEquals(com.lanronia.pad.common.manager.UserInfoManager.getUserInfo().accountId.toString(), user.getString("accountId"))
        assertEquals(com.lanronia.pad.common.manager.UserInfoManager.getToken2(), user.getString("accountToken"))
        assertFalse(user.getBoolean("savvyUser"))

        page.js("buttons.title('Renamed')")
        assertEquals("Renamed", page.title())

        // the page asked for the back key: back goes to the page, the activity stays
        page.onBackPressed()
        idle()
        assertFalse(page.isFinishing)
        val back = page.answers().getJSONObject(1)
        assertEquals("keyback", back.getString("eventName"))

        val other = server.baseUrl() + "common/privacy-policy"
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
        assertTrue(page.isFinishing)
        assertNull(nextStarted())
    }

    @Test
    fun anAlbumPhotoIsUploadedAndReportedAndAFailedOneIsRetried() {
        signIn()
        val page = open(server.baseUrl() + "examples/js-bridge", "Bridge").get()
        fun pick(file: java.io.File) {
            idle(700) // the selector drops a call within 600 ms (its clock) of the last
            page.js("buttons.upload('photoAndVideoAlbum', 1)")
            com.luck.picture.lib.config.SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(
                com.luck.picture.lib.entity.LocalMedia().apply { mimeType = "image/png"; realPath = file.path; size = file.length() }))
            idle()
        }
        fun reports() = page.answers().let { a -> (0 until a.length()).map { a.getJSONObject(it) }
            .filter { it.optString("eventName") == "uploadMediaInfo" }.map { it.getJSONObject("data") } }
        fun last(status: Int) = com.lanronia.pad.biz.personal.waitFor("upload status $status") { reports().lastOrNull()?.getInt("status") == status }
            .let { reports().last() }

        val png = java.io.File(page.cacheDir, "p.png").apply { writeBytes(java.io.File("src/main/res/mipmap-nodpi/fan_icon_gearmax_unchoose.png").readBytes()) }
        pick(png)
        val done = last(3)
        assertEquals(0, reports().first().getInt("status"))
        assertTrue(reports().first().getString("showUrl").startsWith("data:image/jpeg;base64,"))
        assertTrue(done.getJSONArray("resultUrl").getString(0).startsWith(server.baseUrl()))

        val later = java.io.File(page.cacheDir, "later.png")
        pick(later)
        val code = last(2).getInt("code")
        later.writeBytes(png.readBytes())
        page.js("buttons.retry($code)")
        assertEquals(code, last(3).getInt("code"))
        val count = reports().size
        page.js("buttons.drop($code)"); page.js("buttons.retry($code)")
        Thread.sleep(300); idle()
        assertEquals(count, reports().size)
    }

    @Test
    fun withoutTheBackKeyAskedForBackClosesThePage() {
        val page = open(server.baseUrl() + "common/user-agreement", "Agreement").get()
        page.findViewById<View>(R.id.ivLeftIcon).performClick()
        assertTrue(page.isFinishing)
    }
}
