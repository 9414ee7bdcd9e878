/*
 * Checks, under Robolectric against the shared TestBackend package server, how SKU protocol
 * packages are fetched. Listed zips land in the download folder and unpack into sku_protocol. A
 * rerun leaves unchanged packages alone and replaces one whose content changed. A failed listing,
 * an empty listing, an unlisted SKU, a damaged zip and an expired session each give a set result.
 * requestPackages answers "success" or "error" plus a SkuDownloadManager code.
 */
package com.lanronia.script

import com.lanronia.pad.waitFor
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.lanronia.pad.TestBackend
import com.lanronia.pad.biz.home.ui.viewmodel.MainViewModel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SkuDownloadTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val packages = TestBackend.server.packages()
    private val protocolDir get() = File(app.dataDir, "sku_protocol")
    private val downloadDir get() = File(app.dataDir, "download")

    @Before
    fun setUp() {
        // The package server is shared, so each test starts again from its default packages.
        packages.reset()
    }

    @Test
    fun mainStartDownloadsPackagesOnceAndReplacesAChangedOne() {
        MainViewModel().requestSkuProtocol()
        val page = File(protocolDir, "L5001.html")
        // The test polls until both the SKU page and the COMMON package's page exist.
        waitFor("the unpacked packages") { page.exists() && File(protocolDir, "COMMON.html").exists() }
        assertTrue(File(protocolDir, "common.js").exists())
        assertTrue(File(downloadDir, "L5001.zip").exists())

        // The marker shows whether a rerun rewrote the page: an unchanged package must be left as
        // it is.
        page.appendText("<!-- kept -->")
        assertEquals("success", requestPackages(null))
        assertTrue("a rerun fetched again", page.readText().endsWith("<!-- kept -->"))

        // Changed content on the server must make the next run replace the page, marker and all.
        packages.put("L5001", "L5001.html", "<html>v2</html>")
        assertEquals("success", requestPackages(null))
        assertEquals("<html>v2</html>", page.readText())
    }

    @Test
    fun failedListingEmptyListUnlistedSkuAndDamagedZip() {
        packages.setDown(true)
        assertEquals("error ${SkuDownloadManager.ERROR_REQUEST}", requestPackages(null))
        packages.setDown(false)

        // An SKU the listing doesn't hold is reported as empty, like a listing with both packages
        // removed.
        assertEquals("error ${SkuDownloadManager.ERROR_EMPTY}", requestPackages("NOSUCH"))
        packages.remove("L5001"); packages.remove("COMMON")
        assertEquals("error ${SkuDownloadManager.ERROR_EMPTY}", requestPackages(null))

        packages.reset()
        // The zip is deleted first, so the check below shows that the damaged download was not
        // kept, though the run still answers success.
        File(downloadDir, "L5001.zip").delete()
        packages.damage("L5001")
        assertEquals("success", requestPackages("L5001"))
        assertFalse(File(downloadDir, "L5001.zip").exists())
    }

    @Test
    fun anExpiredSessionOnTheListingEndsInAnError() {
        packages.setSessionRequired(true) // no one signed in: the listing answers the token-expired 401
        assertEquals("error ${SkuDownloadManager.ERROR_REQUEST}", requestPackages(null))
    }
}
