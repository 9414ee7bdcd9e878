package com.lanronia.pad

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import stub.server.StubServer

/**
 * The stand-in backend for the tests, started once on the port of the app's base-URL setting
 * (set for the test JVM in pom.xml).
 */
object TestBackend {
    /** What utilcode's own provider does when the host starts the app (AAR providers don't start here). */
    fun initUtils() = Utils.init(ApplicationProvider.getApplicationContext<Application>())

    val server: StubServer by lazy {
        StubServer(java.net.URI(System.getProperty("lanronia.api.baseUrl")).port)
    }
}
