/*
 * Checks the image and video preview pages opened through their start() helpers from a plain
 * activity. opened() builds whichever activity Robolectric last recorded as started, so each
 * start() must be followed by one opened(). The image test loads the same PNG from a cache file
 * and from a served URL and expects the back button to close the page. The video test follows the
 * ExoPlayer through pause, resume and destroy.
 */
package com.lanronia.pad.common.ui.activity

import com.lanronia.pad.waitFor
import android.app.Application
import android.os.Looper
import android.widget.ImageView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ApplicationProvider
import com.lanronia.pad.TestBackend
import com.lanronia.pad.common.R
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PreviewTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val from = Robolectric.setupActivity(android.app.Activity::class.java)
    /**
     * Read from the module's resource folder by a relative path, so the tests must run with the
     * module directory as the working directory.
     */
    private val png = File("src/main/res/mipmap-nodpi/fan_icon_gearmax_unchoose.png").readBytes()

    /** The page start() asks for, opened as the system would. */
    private inline fun <reified A : android.app.Activity> opened() =
        Robolectric.buildActivity(A::class.java, shadowOf(app).nextStartedActivity).setup()

    @Test
    fun imagePreviewShowsALocalPathOrAServedUrlAndBackCloses() {
        val local = File(app.cacheDir, "photo.png").apply { writeBytes(png) }
        // The server returns a URL under which it serves these bytes as image/png.
        val served = TestBackend.server.publish("photo.png", "image/png", png)
        for (url in listOf(local.path, served)) {
            ImagePreviewActivity.start(from, "Photo", url)
            val preview = opened<ImagePreviewActivity>().get()
            val photo = preview.findViewById<ImageView>(R.id.imageview)
            // Images load asynchronously, so the test waits until the ImageView holds a drawable.
            waitFor("the picture from $url", step = 10) { photo.drawable != null }
            preview.findViewById<ImageView>(R.id.ivBack).performClick()
            assertTrue(preview.isFinishing)
        }
    }

    @Test
    fun videoPreviewPlaysWhileThePageIsShownAndReleasesOnDestroy() {
        // The test reads only the player's media item and play flag, so what the served body
        // contains does not matter here.
        val url = TestBackend.server.publish("clip.mp4", "video/mp4", ByteArray(64))
        VideoPreviewActivity.start(from, "", url)
        val page = opened<VideoPreviewActivity>()
        val player = page.get().findViewById<PlayerView>(R.id.playerView).player as ExoPlayer
        // The player must have been given exactly the URL passed to start().
        assertEquals(url, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(player.playWhenReady)
        // Pausing the page clears playWhenReady and resuming sets it again.
        page.pause()
        assertFalse(player.playWhenReady)
        page.resume()
        assertTrue(player.playWhenReady)
        page.get().findViewById<ImageView>(R.id.ivBack).performClick()
        assertTrue(page.get().isFinishing)
        // The player is released only when the page is destroyed, so the lifecycle is driven to
        // destroy after the back press finished the page.
        page.pause().stop().destroy()
        assertTrue(player.isReleased)
    }
}
