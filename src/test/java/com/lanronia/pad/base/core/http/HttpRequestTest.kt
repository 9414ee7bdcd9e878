/*
 * Checks GovHttpUtils and httpRequest. Services built by createService reach the backend at the
 * configured base URL, 401 and 409 responses post an HttpEvent and cancel the call, and thrown
 * errors become error responses carrying ExceptionHandler codes. Events records the code of each
 * HttpEvent, so the test can wait for the one a response produced.
 */
package com.lanronia.pad.base.core.http

import com.google.gson.JsonParseException
import com.lanronia.pad.TestBackend
import com.lanronia.pad.base.core.http.bean.HttpEvent
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

@RunWith(RobolectricTestRunner::class)
class HttpRequestTest {
    /**
     * A Retrofit interface created against the app's base URL, used to fetch a published file.
     */
    interface FilesApi {
        @GET("files/{id}/{name}")
        fun file(@Path("id") id: String, @Path("name") name: String): Call<ResponseBody>
    }

    @Test
    fun servicesReachTheBaseUrlOfTheSetting() {
        val url = TestBackend.server.publish("hello.txt", "text/plain", "hi".toByteArray())
        // The published URL ends in /files/{id}/{name}, and the two segments after /files/ fill
        // FilesApi's path.
        val (id, name) = url.substringAfter("/files/").split("/")
        val response = GovHttpUtils.createService(FilesApi::class.java).file(id, name).execute()
        assertEquals(TestBackend.server.baseUrl(), GovHttpUtils.getBaseUrl())
        assertEquals("hi", response.body()!!.string())
    }

    class Events {
        val codes = LinkedBlockingQueue<Int>()
        @Subscribe fun on(e: HttpEvent) { codes += e.code }
    }

    @Test
    fun expiredTokenAndChangedPasswordRaiseHttpEventAndCancel() {
        val events = Events()
        EventBus.getDefault().register(events)
        try {
            // Status 401 posts HttpEvent code 202, and 409 posts code 201.
            for ((status, code) in listOf(401 to 202, 409 to 201)) {
                // runCatching keeps the CancellationException that httpRequest ends with from
                // failing the test.
                val cancelled = runCatching { runBlocking { httpRequest { BaseResponse<Any>(status) } } }
                assertTrue(cancelled.exceptionOrNull() is CancellationException)
                assertEquals(code, events.codes.poll(5, TimeUnit.SECONDS))
            }
        } finally {
            // Unregistering in finally keeps Events from catching later tests' events even when an
            // assertion fails.
            EventBus.getDefault().unregister(events)
        }
    }

    @Test
    fun failuresBecomeTheirErrorResponses() = runBlocking {
        val cases = mapOf(
            SocketTimeoutException() to ExceptionHandler.CODE_TIMEOUT,
            UnknownHostException() to ExceptionHandler.CODE_NETWORK_ERROR,
            java.io.IOException() to ExceptionHandler.CODE_NETWORK_ERROR,
            JsonParseException("x") to ExceptionHandler.CODE_PARSE_ERROR,
            IllegalStateException("boom") to ExceptionHandler.CODE_UNKNOWN_ERROR,
        )
        // Timeouts, unknown hosts and other IOExceptions map to network codes, JSON errors to the
        // parse code, and anything else to the unknown code.
        for ((error, status) in cases) {
            val response = httpRequest<Any> { throw error }
            // The error's toString is the assertion message, so a failure names its case.
            assertEquals(error.toString(), status, response.status)
        }
        // An unknown error keeps the exception's message in the response.
        assertEquals("boom", httpRequest<Any> { throw IllegalStateException("boom") }.message)
        assertTrue(httpRequest { BaseResponse<String>(200).apply { data = "ok" } }.isSuccess)
    }
}
