/*
 * Robolectric tests of the feedback list and new-feedback pages against the test backend. Feedback
 * is posted directly through feedbackService, then FeedbackListActivity is checked for row order,
 * the reply dot, the time format, attachment icons, the empty view and the network-error view.
 * AddFeedbackActivity is checked for the product filter, when submit becomes enabled, attachment
 * rules on type, size, duration and count, upload retry, and the back prompt. Gallery picks reach
 * the page through a content provider registered as "test.gallery", whose Uri query carries the
 * MIME type and file path; camera videos come in through the picture selector's result listener.
 */
package com.lanronia.pad.biz.personal

import com.lanronia.pad.*
import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.biz.home.utils.DeviceInfoHelper
import com.lanronia.pad.biz.personal.api.feedbackService
import com.lanronia.pad.biz.personal.bean.AddFeedbackRequest
import com.lanronia.pad.biz.personal.bean.Url
import com.lanronia.pad.biz.personal.ui.question.activity.AddFeedbackActivity
import com.lanronia.pad.biz.personal.ui.question.activity.FeedbackListActivity
import com.lanronia.pad.common.constant.WebConstant
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.h5.WebViewActivity
import com.lanronia.pad.common.manager.SettingInfoManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.lanronia.pad.base.res.R as BaseR

@RunWith(RobolectricTestRunner::class)
class FeedbackPagesTest {

    /** The gallery's side: content Uris whose type and file (_data) the test sets. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * The MIME type comes from the Uri alone, so a pick can claim any type whatever the file
         * holds.
         */
        override fun getType(uri: Uri) = uri.getQueryParameter("type")
        /**
         * Every query, whatever its projection or selection, gets one row with only _data, set to
         * the "path" parameter, so a caller that resolves _data gets the test file.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(uri.getQueryParameter("path"))) }
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @After
    fun tearDown() = DeviceInfoHelper.deviceInfoList.clear()

    /**
     * Blocks until the service call returns; each image name becomes a Url of type 1.
     */
    private fun post(title: String, vararg images: String) = runBlocking {
        feedbackService.addFeedback(AddFeedbackRequest(title = title, des = "d", urls = images.map { Url(imgUrl = it, type = 1) }))
    }

    /**
     * Runs idle(20) first and then takes the holder at position i; the !! throws if that row is
     * not laid out.
     */
    private fun RecyclerView.row(i: Int): View = idle(20).let { findViewHolderForAdapterPosition(i)!!.itemView }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    // ---- job 9: feedback list

    @Test
    fun theListShowsRepliedFeedbackFirstAndATapReadsTheReplyAndOpensIt() {
        val email = signIn().email
        SettingInfoManager.set24Hour(true)
        // "First" carries one published image and "Second" carries none, which the icon checks
        // below rely on.
        post("First", server.publish("a.png", "image/png", byteArrayOf(1)))
        post("Second")
        val first = personal.feedbackId(email, "First")
        // Giving "First" an unread support reply is what moves it to the top and shows its red
        // dot.
        personal.supportReplies(email, first)

        val controller = Robolectric.buildActivity(FeedbackListActivity::class.java).setup()
        val page = controller.get()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("rows", 100) { (list.adapter?.itemCount ?: 0) == 2 }
        val row = list.row(0)
        assertEquals("First", row.text(R.id.tvContent))
        // With the 24-hour setting on, the time has no AM/PM marker.
        assertFalse(row.text(R.id.tvTime).contains(Regex("AM|PM")))
        // One image shows the first thumbnail and hides the second.
        assertTrue(row.shown(R.id.ivRedPoint) && row.shown(R.id.iv1) && !row.shown(R.id.iv2))
        assertEquals("Second", list.row(1).text(R.id.tvContent))
        // With no reply the dot is hidden, and with no images the whole image container is hidden.
        assertFalse(list.row(1).shown(R.id.ivRedPoint) || list.row(1).shown(R.id.llIvContainer))

        list.row(0).performClick()
        nextStarted()!!.let {
            assertEquals(WebViewActivity::class.java.name, it.component?.className)
            // The opened URL is feedbackUrl with the feedback's id appended.
            assertEquals(WebConstant.INSTANCE.feedbackUrl + first, it.getStringExtra("url"))
        }
        // Opening the row marks the reply as read on the server.
        waitFor("reply read") { !personal.hasUnreadReply(email, first) }
        controller.pause().resume()
        // After the resume reloads the list, either order is accepted: "Second" may now be first,
        // or "First" is shown without its dot.
        waitFor("dot gone", 100) { list.row(0).let { it.text(R.id.tvContent) == "Second" || !it.shown(R.id.ivRedPoint) } }
    }

    @Test
    fun noFeedbackShowsTheEmptyViewAndOfflineTheNetworkErrorUntilReload() {
        signIn()
        // The network is already off when the page first loads.
        offline()
        val page = Robolectric.buildActivity(FeedbackListActivity::class.java).setup().get()
        val error = page.findViewById<View>(R.id.networkDisconnect)
        waitFor("error view") { error.visibility == View.VISIBLE }
        assertEquals(page.getString(BaseR.string.network_error_check_network), toast())
        val reload = com.lanronia.pad.base.ui.databinding.UiCommonNetworkDisconnectBinding.bind(error).reloadButton
        reload.performClick()
        // Reloading while still offline leaves the error view in place.
        assertEquals(View.VISIBLE, error.visibility)

        online()
        Thread.sleep(600)
        reload.performClick()
        // btnFeedback only exists once the empty view has been inflated after a successful empty
        // load.
        waitFor("empty view", 100) { page.findViewById<View>(R.id.btnFeedback) != null }
        assertEquals(View.GONE, error.visibility)
        // With no feedback, the edit area stays hidden.
        assertEquals(View.GONE, page.findViewById<View>(R.id.cslEdit).visibility)
        page.findViewById<View>(R.id.btnFeedback).performClick()
        assertEquals(AddFeedbackActivity::class.java.name, nextStarted()?.component?.className)
    }

    // ---- job 10: new feedback

    private fun file(name: String, bytes: Int) = File(ApplicationProvider.getApplicationContext<android.app.Application>().cacheDir, name)
        .apply { writeBytes(ByteArray(bytes) { it.toByte() }) }

    /**
     * Acts as the gallery: taps the image chooser, checks that an ACTION_PICK was started for a
     * result, and answers it with a test.gallery Uri carrying the type and path.
     */
    private fun pick(page: AddFeedbackActivity, type: String, f: File) {
        Thread.sleep(600)
        page.findViewById<View>(R.id.ivChoseImage).performClick()
        idle()
        // Taking the request off the queue supplies the intent that receiveResult needs to match
        // the pending result.
        val request = shadowOf(page).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, request.intent.action)
        val uri = Uri.parse("content://test.gallery/m").buildUpon()
            .appendQueryParameter("type", type).appendQueryParameter("path", f.path).build()
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    private fun files(page: AddFeedbackActivity) = page.findViewById<RecyclerView>(R.id.rvFile)

    @Test
    fun aNewFeedbackPicksAProductAttachesAnImageAndIsSubmitted() {
        val email = signIn().email
        // Two products are available for the product-type suggestions; each DeviceInfo carries a
        // sku and a name.
        DeviceInfoHelper.deviceInfoList += listOf(
            DeviceInfo().apply { sku = "H6001"; deviceName = "Desk lamp"; device = "d1" },
            DeviceInfo().apply { sku = "H7100"; deviceName = "Heater"; device = "d2" })
        Robolectric.setupContentProvider(Gallery::class.java, "test.gallery")
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val page = Robolectric.buildActivity(AddFeedbackActivity::class.java).setup().get()
        val b = com.lanronia.pad.biz.personal.databinding.PersonalAddFeedbackActivityBinding.bind(
            page.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })
        b.etProductType.requestFocus()
        idle()
        assertEquals(View.VISIBLE, b.flProductListContainer.visibility)
        assertEquals(2, b.rvProductType.adapter!!.itemCount)
        // "heat" matches the name "Heater" even though the case differs, leaving one suggestion.
        b.etProductType.setText("heat")
        assertEquals(1, b.rvProductType.adapter!!.itemCount)
        idle()
        b.rvProductType.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Picking a suggestion fills in the SKU, not the device name, and closes the list.
        assertEquals("H7100", b.etProductType.text.toString())
        assertEquals(View.GONE, b.flProductListContainer.visibility)
        // Product alone is not enough: submit also needs a title and a description.
        assertFalse(b.btnSubmit.isEnabled)
        b.etTitle.setText("It hums")
        b.etDes.setText("A low hum at night")
        b.etTitle.requestFocus(); b.etDes.requestFocus()
        assertTrue(b.btnSubmit.isEnabled)

        // A GIF is refused; the toast asks for JPEG or PNG.
        pick(page, "image/gif", file("a.gif", 10))
        assertEquals(page.getString(BaseR.string.please_upload_jpeg_png_img), toast())
        // 21 × 1024 × 1024 bytes is refused with file_size_big_20.
        pick(page, "image/png", file("big.png", 21 * 1024 * 1024))
        assertEquals(page.getString(BaseR.string.file_size_big_20), toast())
        val clip = file("clip.mp4", 100)
        // The clip's duration is registered as 3000 ms, so measuring it gives 3 s and the video is
        // refused with video_time_litter_5s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.path), ShadowMediaPlayer.MediaInfo(3_000, 0))
        pick(page, "video/mp4", clip)
        assertEquals(page.getString(BaseR.string.video_time_litter_5s), toast())
        // None of the three refused files became an attachment.
        assertEquals(0, files(page).adapter!!.itemCount)

        // The file does not exist yet, so its upload fails and the row shows the failure icon.
        val missing = File(page.cacheDir, "later.png")
        pick(page, "image/png", missing)
        waitFor("failed upload") { files(page).findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.ivUploadFail)?.visibility == View.VISIBLE }
        // Once the file exists, tapping the failed row retries the upload, which now succeeds.
        missing.writeBytes(byteArrayOf(1, 2, 3))
        Thread.sleep(600)
        files(page).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("retried upload") { files(page).findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.ivUploadFail)?.visibility == View.GONE }

        // Submit is refused (a toast) until the upload is done
        waitFor("success panel") {
            // Each check that does not find the success panel yet taps submit, after a 550 ms
            // sleep, whenever no loading is showing; the loop ends when the panel appears.
            b.llSubmitSuccssContainer.visibility == View.VISIBLE ||
                false.also { if (!page.isLoadingShowing()) { Thread.sleep(550); b.btnSubmit.performClick() } }
        }
        // The server holds exactly one feedback for the account, titled "It hums".
        assertEquals(listOf("It hums"), personal.feedbackTitles(email))
        b.btn2FeedbackListPage.performClick()
        // The success panel's list button finishes the page.
        assertTrue(page.isFinishing)
    }

    @Test
    fun typingTheTitleLastEnablesSubmit() {
        signIn()
        val page = Robolectric.buildActivity(AddFeedbackActivity::class.java).setup().get()
        val submit = page.findViewById<View>(R.id.btnSubmit)
        page.findViewById<TextView>(R.id.etProductType).text = "H6001"
        page.findViewById<TextView>(R.id.etDes).text = "A low hum at night"
        // With the title still empty, submit stays disabled.
        assertFalse(submit.isEnabled)
        page.findViewById<TextView>(R.id.etTitle).text = "It hums" // focus stays where it is
        // Setting the title enables submit without any focus change.
        assertTrue(submit.isEnabled)
    }

    @Test
    fun cameraVideosOf5To60sAreAttachedUpToFourFiles() {
        signIn()
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(Manifest.permission.CAMERA)
        val page = Robolectric.buildActivity(AddFeedbackActivity::class.java).setup().get()
        // Taps the video chooser, then feeds one LocalMedia clip of the given length to the
        // selector's result listener, as the camera would.
        fun shoot(seconds: Long) {
            Thread.sleep(600); idle(700)
            page.findViewById<View>(R.id.tvChoseVideo).performClick()
            val camera = com.luck.picture.lib.config.SelectorProviders.getInstance().selectorConfig.onResultCallListener
            idle()
            val clip = file("clip$seconds.mp4", 1000)
            camera.onResult(arrayListOf(
                com.luck.picture.lib.entity.LocalMedia().apply { mimeType = "video/mp4"; realPath = clip.path; size = clip.length(); duration = seconds * 1000 }))
            idle()
        }
        // A 61 s clip is refused with video_time_to_long.
        shoot(61)
        assertEquals(page.getString(BaseR.string.video_time_to_long), toast())
        for (n in 1..4) {
            // n = 1 to 4 gives clips of 6, 7, 8 and 9 s.
            shoot(5L + n)
            // Each upload counts as done when there are n rows and the progress bar of the newest
            // row is hidden.
            waitFor("upload $n") { files(page).adapter!!.itemCount == n && files(page).findViewHolderForAdapterPosition(n - 1)?.itemView?.findViewById<View>(R.id.progressBar)?.visibility == View.GONE }
        }
        Thread.sleep(600)
        page.findViewById<View>(R.id.ivChoseImage).performClick()
        // With four files attached, another pick is refused with max_file_count_tip.
        assertEquals(page.getString(BaseR.string.max_file_count_tip), toast())
    }

    @Test
    fun backWithInputAsksFirstAndARefusedFeedbackShowsItsMessage() {
        signIn()
        val page = Robolectric.buildActivity(AddFeedbackActivity::class.java).setup().get()
        page.findViewById<TextView>(R.id.etProductType).text = "H6001"
        page.findViewById<TextView>(R.id.etTitle).text = "T"
        page.findViewById<TextView>(R.id.etDes).text = "   x"
        page.findViewById<View>(R.id.ivBack).performClick()
        // Going back with input shows a confirm dialog and keeps the page open; cancelling returns
        // to editing.
        val ask = dialog<GovDialog>()!!
        assertFalse(page.isFinishing)
        ask.binding.btnCancel.performClick()

        offline()
        page.findViewById<View>(R.id.btnSubmit).performClick()
        // A submit that fails offline shows net_error_retry, and the success panel stays hidden.
        waitFor("refusal") { toast() == page.getString(BaseR.string.net_error_retry) }
        assertEquals(View.GONE, page.findViewById<View>(R.id.llSubmitSuccssContainer).visibility)
    }
}
