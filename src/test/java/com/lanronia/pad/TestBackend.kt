package com.lanronia.pad

import stub.server.StubServer

/**
 * The stand-in backend for the tests, started once on the port of the app's base-URL setting
 * (set for the test JVM in pom.xml).
 */
object TestBackend {
    val server: StubServer by lazy {
        StubServer(java.net.URI(System.getProperty("lanronia.api.baseUrl")).port)
    }
}
