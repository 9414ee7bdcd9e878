/*
 * Sends a file through UploadManager.executeUpload to TestBackend.server and waits for the
 * listener's onComplete. It then checks three things: the returned URL points into the server's
 * files path, the server stored the same bytes under the file's name, and the last progress
 * reported was 100.
 */
package com.lanronia.pad.base.core.upload

import android.os.Looper
import com.lanronia.pad.TestBackend
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UploadManagerTest {

    @Test
    fun postsTheFileAsMultipartReportsProgressAndReturnsTheUrl() {
        val server = TestBackend.server
        val bytes = ByteArray(200_000) { (it % 251).toByte() }
        val file = File(Files.createTempDirectory("up").toFile(), "photo.jpg").apply { writeBytes(bytes) }
        val seen = mutableListOf<Int>()
        var result: String? = null
        val done = CountDownLatch(1)

        UploadManager.executeUpload(file.path, object : UploadManager.UploadListener {
            override fun onProgress(progress: Int) {
                // Appends are synchronized because onProgress may be called on a thread other than
                // the test's.
                synchronized(seen) { seen += progress }
            }

            override fun onComplete(url: String?) {
                result = url
                done.countDown()
            }
        })
        // For up to ten seconds, the main looper is idled and the latch awaited 20 ms at a time,
        // so callbacks posted to the main thread can run. If onComplete never comes, result!!
        // below fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (done.count > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            done.await(20, TimeUnit.MILLISECONDS)
        }

        val url = result!!
        assertTrue(url.startsWith(server.baseUrl() + "files/"))
        assertArrayEquals(bytes, server.file(url).data())
        assertEquals("photo.jpg", server.file(url).name())
        assertEquals(100, seen.last())
    }
}
