package com.lanronia.pad

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import stub.server.StubServer

/**
 * The stand-in backend for the tests: started once, and the app's base-URL setting points at it
 * before any HTTP service is made.
 */
object TestBackend {
    /** What utilcode's own provider does when the host starts the app (AAR providers don't start here). */
    fun initUtils() = Utils.init(ApplicationProvider.getApplicationContext<Application>())

    val server: StubServer by lazy {
        StubServer.start().also { System.setProperty("lanronia.api.baseUrl", it.baseUrl()) }
    }
}
