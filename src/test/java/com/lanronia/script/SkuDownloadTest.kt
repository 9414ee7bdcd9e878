package com.lanronia.script

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.lanronia.pad.TestBackend
import com.lanronia.pad.biz.home.ui.viewmodel.MainViewModel
import com.lanronia.script.behavior.ISkuDownloadManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SkuDownloadTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val packages = TestBackend.server.packages()
    private val protocolDir get() = File(app.dataDir, "sku_protocol")
    private val downloadDir get() = File(app.dataDir, "download")

    @Before
    fun setUp() {
        packages.reset()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
    }

    /** Runs SkuDownloadManager.requestSkuProtocol as the script layer's retry does; the listener's outcome. */
    private fun request(sku: String?): String {
        var outcome: String? = null
        runBlocking {
            SkuDownloadManager.requestSkuProtocol(sku, object : ISkuDownloadManager.SkuDownloadListener {
                override fun onStart() {}
                override fun onError(errCode: Int) { outcome = "error $errCode" }
                override fun onSuccess() { outcome = "success" }
            })
        }
        waitFor("the listener") { outcome != null }
        return outcome!!
    }

    @Test
    fun mainStartDownloadsPackagesOnceAndReplacesAChangedOne() {
        MainViewModel().requestSkuProtocol()
        val page = File(protocolDir, "L5001.html")
        waitFor("the unpacked packages") { page.exists() && File(protocolDir, "COMMON.html").exists() }
        assertTrue(File(protocolDir, "common.js").exists())
        assertTrue(File(downloadDir, "L5001.zip").exists())

        page.appendText("<!-- kept -->")
        assertEquals("success", request(null))
        assertTrue("a rerun fetched again", page.readText().endsWith("<!-- kept -->"))

        packages.put("L5001", "L5001.html", "<html>v2</html>")
        assertEquals("success", request(null))
        assertEquals("<html>v2</html>", page.readText())
    }

    @Test
    fun failedListingEmptyListUnlistedSkuAndDamagedZip() {
        packages.setDown(true)
        assertEquals("error ${SkuDownloadManager.ERROR_REQUEST}", request(null))
        packages.setDown(false)

        assertEquals("error ${SkuDownloadManager.ERROR_EMPTY}", request("NOSUCH"))
        packages.remove("L5001"); packages.remove("COMMON")
        assertEquals("error ${SkuDownloadManager.ERROR_EMPTY}", request(null))

        packages.reset()
        File(downloadDir, "L5001.zip").delete()
        packages.damage("L5001")
        assertEquals("success", request("L5001"))
        assertFalse(File(downloadDir, "L5001.zip").exists())
    }
}
