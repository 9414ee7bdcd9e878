/*
 * Robolectric tests that drive MainActivity through sign-in, the edit dialog and its wallpaper
 * page against the test server. They check the list, its retry view and apply-to-all, and adding a
 * picture through gallery pick, crop, upload and wall-paper/add. Each test calls openWallpapers
 * first, because it sets controller and page, which activity, items, tile and the add helpers then
 * read. The server's home and upload switches and the process-wide singletons are shared between
 * tests, so gallery and close reset them around each one.
 */
package com.lanronia.pad.biz.home

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.core.view.allViews
import com.lanronia.pad.biz.home.bean.WallpaperItem
import com.lanronia.pad.biz.home.dialog.EditDialog
import com.lanronia.pad.biz.home.ui.activity.MainActivity
import com.lanronia.pad.biz.home.ui.fragment.EditWallpaperFragment
import com.lanronia.pad.biz.home.utils.PreviewStateManager
import com.lanronia.pad.biz.home.utils.RoomDataHelper
import com.lanronia.pad.common.bean.respone.WallpaperListResponse
import com.lanronia.pad.common.manager.WallpaperManager
import com.lanronia.pad.idle
import com.lanronia.pad.server
import com.lanronia.pad.signIn
import com.lanronia.pad.waitFor
import java.io.File
import java.io.RandomAccessFile
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.media.StandInMediaStore

/** The edit dialog's wallpaper page: the list, apply to all, adding one (gallery, cropper, upload). */
@RunWith(RobolectricTestRunner::class)
class EditWallpaperTest {
    /**
     * Handle on the test server's home API; setDown(true) makes its calls fail until close turns
     * it back on.
     */
    private val home = server.home()
    /**
     * nanoTime gives each test instance its own account, so rooms and wallpapers added by one test
     * never show up in another.
     */
    private val email = "paper${System.nanoTime()}@example.com"
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Reads controller on every access, so it works only after openWallpapers has built the
     * activity.
     */
    private val activity get() = controller.get()
    private lateinit var page: EditWallpaperFragment
    /**
     * A live read of the adapter's data, so each waitFor poll sees the current tiles.
     */
    private val items get() = page.wallpaperAdapter!!.data

    @Before
    fun gallery() {
        // Makes the activity's contentResolver reach StandInMediaStore, which galleryImage and
        // file use to insert and read gallery rows.
        Robolectric.setupContentProvider(StandInMediaStore::class.java, MediaStore.AUTHORITY)
        // the list another test's account left in the process-wide cache
        WallpaperManager.updateWallpaperList(WallpaperListResponse())
    }

    @After
    fun close() {
        // The guard skips teardown when a test failed before openWallpapers set the controller.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        // Turns the server back on and clears the singletons, so the next test starts from a clean
        // state.
        home.setDown(false)
        server.setUploadsDown(false)
        PreviewStateManager.reset()
        RoomDataHelper.reset()
        RoomDataHelper.resetStackList()
    }

    /** Signs in, lets [before] set up the account's home, opens it, runs [opening] and opens the edit dialog's wallpaper page. */
    private fun openWallpapers(opening: () -> Unit = {}, before: (Int) -> Unit = {}): Int {
        // Signing in comes first so that home.rooms can find the account; the app is then expected
        // to open on room 0.
        signIn(email)
        val room = home.rooms(email)[0]
        // Runs before the activity is built, so extra rooms and wallpapers already exist on the
        // server when the home screen first loads.
        before(room)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("the room") { RoomDataHelper.getCurrentColumnId() == room }
        // Runs once the room is current but before the edit button is tapped, for example to take
        // the home API down so the page's first load fails.
        opening()
        activity.findViewById<View>(R.id.cslTopContainer).findViewById<View>(R.id.btnEdit).performClick()
        waitFor("the edit dialog") { activity.supportFragmentManager.fragments.any { it is EditDialog } }
        // single() fails if more than one EditDialog is open; the wallpaper row is then found by
        // its label text, and its grandparent view is the group row that takes the click.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<EditDialog>().single()
        (dialog.dialog!!.findViewById<ExpandableListView>(R.id.expandedDevice).allViews
            .first { it is TextView && it.text == activity.getString(com.lanronia.pad.base.res.R.string.wallpaper) }.parent.parent as View)
            .performClick()
        waitFor("the wallpaper page") { dialog.childFragmentManager.fragments.lastOrNull() is EditWallpaperFragment }
        page = dialog.childFragmentManager.fragments.last() as EditWallpaperFragment
        return room
    }

    /**
     * idle() first runs pending main-looper work so the RecyclerView has bound position i; the !!
     * fails if that position is not bound.
     */
    private fun tile(i: Int): View = idle().let { page.binding.rvWallpaper.findViewHolderForAdapterPosition(i)!!.itemView }

    private fun shown(v: View) = v.visibility == View.VISIBLE

    @Test
    fun aFailedListShowsTheRetryViewAndItsButtonLoadsTheList() {
        // The API is down before the page opens, so its first list request fails.
        openWallpapers(opening = { home.setDown(true) })
        waitFor("the retry view") { shown(page.binding.btnNetError) }
        assertTrue(shown(page.binding.ivNetError) && shown(page.binding.tvNetErrorTip))
        assertEquals(listOf(com.lanronia.pad.base.res.R.string.home_net_error_wallpaper_tips, com.lanronia.pad.base.res.R.string.app_retry).map(activity::getString),
            listOf(page.binding.tvNetErrorTip.text.toString(), page.binding.btnNetError.text.toString()))
        assertFalse(shown(page.binding.rvWallpaper) || shown(page.binding.tvApply2All))

        home.setDown(false)
        page.binding.btnNetError.performClick()
        // The new account has no wallpapers, so after the retry the list holds only the add tile.
        waitFor("the list") { shown(page.binding.rvWallpaper) && items.isNotEmpty() }
        assertFalse(shown(page.binding.btnNetError))
        assertTrue(items.single().isAdd)
    }

    @Test
    fun aFullListHasNoAddTileAndOneIsAppliedToEveryRoom() {
        // Ten wallpapers are set on the first room, ids 9001 to 9010; with ten there is no add
        // tile, and the last one set (9010) is the selected one.
        var bedroom = 0
        val room = openWallpapers(opening = {
            waitFor("the rooms' wallpapers") { WallpaperManager.getRoomWallpaperInfo().room4WallPaperList.size == 2 }
        }) { room ->
            bedroom = home.addRoom(email, "Bedroom")
            (1..10).forEach { home.setWallpaper(email, room, 9000 + it, "${server.baseUrl()}files/w$it.png") }
        }
        waitFor("the wallpapers") { items.size == 10 }
        assertTrue(items.none { it.isAdd })
        assertEquals(9010, items.single { it.isSelected }.wallpaperBean!!.wallPaperId)

        // With no add tile, position 2 holds the third id, 9003.
        tile(2).performClick()
        page.binding.tvApply2All.performClick()
        // Apply-to-all must write 9003 to both rooms on the server, close the dialog and update
        // the local cache for the bedroom.
        waitFor("both rooms' wallpaper") { home.roomWallpaper(email, room) == 9003 && home.roomWallpaper(email, bedroom) == 9003 }
        waitFor("the dialog to close") { activity.supportFragmentManager.fragments.none { it is EditDialog } }
        assertEquals(9003, WallpaperManager.getWallpaperByRoom(bedroom)!!.wallPaperId)
    }

    // ---- adding one: storage permission, the gallery's pick, the cropper, upload, wall-paper/add

    /** A picture in the gallery (the stand-in MediaStore). */
    private fun galleryImage(): Uri {
        // The inserted row gets a file path from the provider, and three bytes are written there
        // so the picked picture is not empty.
        val uri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "photo.png")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
        })!!
        file(uri).writeBytes(byteArrayOf(1, 2, 3))
        return uri
    }

    /** The file a gallery row keeps (its _data). */
    private fun file(uri: Uri) = activity.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
        .use { it.moveToFirst(); File(it.getString(0)) }

    /** Taps the add tile, picks a gallery image and crops it: [crop] writes the cropper's output file; returns it. */
    private fun add(crop: (File) -> Unit): File {
        // Position 0 holds the add tile while the account has no wallpaper of its own.
        tile(0).performClick()
        return pickAndCrop(crop)
    }

    private fun pickAndCrop(crop: (File) -> Unit): File {
        // Answers the app's ACTION_PICK with a gallery Uri. The app then starts the crop intent
        // with an EXTRA_OUTPUT Uri, and crop writes that file before RESULT_OK is returned with an
        // empty Intent, so the app can only take the picture from the output file.
        waitFor("the photo picker") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(galleryImage()))
        idle()
        val cropping = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP", cropping.intent.action)
        val output = cropping.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        val file = file(output)
        crop(file)
        shadowOf(activity).receiveResult(cropping.intent, Activity.RESULT_OK, Intent())
        idle()
        return file
    }

    /**
     * 2048 bytes cycling 0 to 250 (index 251 is 0 again), so comparing uploaded data catches both
     * truncation and reordering.
     */
    private val cropped = ByteArray(2048) { (it % 251).toByte() }

    private fun writeCrop(output: File) = output.writeBytes(cropped)

    /**
     * Null until the server holds exactly one wallpaper for the account and the list shows a tile
     * with that id; then that tile's imgUrl.
     */
    private fun ownWallpaperUrl() = server.home().wallpapers(email).singleOrNull()?.let {
        items.firstOrNull { item -> item.wallpaperBean?.wallPaperId == it }?.wallpaperBean?.imgUrl
    }

    @Test
    fun anAddedWallpaperIsUploadedAddedAndListedAndAFailedAddResendsTheUploadedUrl() {
        openWallpapers()
        waitFor("the add tile") { items.singleOrNull()?.isAdd == true }
        tile(0).performClick()
        // Without the permission, the first tap asks for it; the result is sent with all zeros,
        // which is PERMISSION_GRANTED.
        waitFor("the storage permission request") { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.READ_MEDIA_IMAGES in request.requestedPermissions)
        shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        home.setDown(true) // the upload works, wall-paper/add fails
        val file = pickAndCrop(::writeCrop)
        waitFor("the retry tile") { items.any { it.uploadStatus.status == WallpaperItem.UploadStatus.status_failed_add } }
        val failed = items.single { it.uploadStatus.status == WallpaperItem.UploadStatus.status_failed_add }
        // The upload worked, so the cropped file is gone and the failed tile already carries the
        // server URL, whose data matches the crop.
        assertFalse(file.exists())
        assertArrayEquals(cropped, server.file(failed.wallpaperBean!!.imgUrl!!).data())
        assertTrue(shown(tile(items.indexOf(failed)).findViewById(R.id.ivReTry)))

        home.setDown(false)
        tile(items.indexOf(failed)).performClick()
        waitFor("the list again") { ownWallpaperUrl() != null }
        // The retry sends the same URL again instead of uploading a second time.
        assertEquals(failed.wallpaperBean!!.imgUrl, ownWallpaperUrl())
        assertTrue(items[0].isAdd && items.none { it.uploadStatus.status != WallpaperItem.UploadStatus.status_success })
    }

    @Test
    fun aPictureOver50MbIsRefusedAndAFailedUploadLeavesATileThatUploadsAgain() {
        openWallpapers()
        // With the permissions granted up front, the add tile goes straight to the picker.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        waitFor("the add tile") { items.singleOrNull()?.isAdd == true }
        // 50 MiB plus one byte, 52,428,801, is one byte over the limit: the file is kept, the
        // message is shown and nothing is added to the list.
        val big = add { output -> RandomAccessFile(output, "rw").use { it.setLength(50L * 1024 * 1024 + 1) } }
        assertTrue(big.exists())
        assertEquals(activity.getString(com.lanronia.pad.base.res.R.string.home_wallpaper_out_of_limit), page.viewModel.statusLiveData.value?.message)
        assertEquals(1, items.size)

        server.setUploadsDown(true)
        val file = add(::writeCrop)
        waitFor("the retry tile") { items.any { it.uploadStatus.status == WallpaperItem.UploadStatus.status_failed_upload } }
        val failed = items.single { it.uploadStatus.status == WallpaperItem.UploadStatus.status_failed_upload }
        // A failed upload keeps the local path as imgUrl and keeps the file, so a tap on the tile
        // can upload it again.
        assertEquals(file.path, failed.wallpaperBean!!.imgUrl)
        assertTrue(file.exists())

        server.setUploadsDown(false)
        tile(items.indexOf(failed)).performClick()
        waitFor("the list again") { ownWallpaperUrl() != null }
        assertArrayEquals(cropped, server.file(ownWallpaperUrl()!!).data())
        // Once the upload succeeds, the local crop file is deleted.
        assertFalse(file.exists())
    }
}
