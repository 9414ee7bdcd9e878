/*
 * Downloads a file published on TestBackend.server through DownloadManager.download and collects
 * the flow of DownloadState values it emits with toList. A good URL must report rising progress
 * ending at 100, then end in Success, with the target holding the same bytes. A URL that points at
 * nothing must end in Error.
 */
package com.lanronia.pad.base.core.update

import com.lanronia.pad.TestBackend
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Robolectric, as the other users of the stand-in server, so all share the one server of the sandbox
@RunWith(RobolectricTestRunner::class)
class DownloadManagerTest {
    private val dir = Files.createTempDirectory("down").toFile()

    @Test
    fun emitsProgressAndCompletesWithTheFile() = runBlocking {
        val bytes = ByteArray(300_000) { it.toByte() }
        val url = TestBackend.server.publish("pkg.zip", "application/zip", bytes)
        val target = File(dir, "pkg.zip")

        val states = DownloadManager.download(url, target).toList()

        val progress = states.filterIsInstance<DownloadState.InProgress>().map { it.progress }
        // The list equals its own sorted, de-duplicated copy only if each value is larger than the
        // one before: 10, 40, 100 passes, but 10, 10, 100 fails.
        assertEquals(progress.sorted().distinct(), progress)
        assertEquals(100, progress.last())
        assertEquals(DownloadState.Success(target), states.last())
        assertArrayEquals(bytes, target.readBytes())
    }

    @Test
    fun aMissingFileEndsInError() = runBlocking {
        val url = TestBackend.server.baseUrl() + "files/none/x.zip"
        val last = DownloadManager.download(url, File(dir, "x.zip")).toList().last()
        assertTrue(last is DownloadState.Error)
    }
}
