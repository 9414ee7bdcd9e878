package com.lanronia.script

import com.lanronia.pad.waitFor
import android.os.Looper
import com.lanronia.pad.TestBackend
import com.lanronia.script.behavior.ISkuDownloadManager
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs [block] off the main looper, idling it meanwhile, as the app's callers run on IO threads. */
internal fun <T> offMain(block: suspend () -> T): T {
    val result = AtomicReference<Result<T>>()
    thread { result.set(runCatching { runBlocking { block() } }) }
    waitFor("the call") { result.get() != null }
    return result.get().getOrThrow()
}

/** Fetches the stand-in server's packages into the data dir, as the app's start does; the listener's outcome. */
internal fun requestPackages(sku: String? = null): String {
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

internal fun freshPackages() {
    TestBackend.server.packages().reset()
    assertTrue(requestPackages() == "success")
}
