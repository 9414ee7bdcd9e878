package com.lanronia.pad.biz.device

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanronia.pad.TestBackend
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.manager.UserInfoManager
import com.lanronia.pad.common.skubusiness.activity.BaseSkuDetailActivity
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import java.util.UUID
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** What the device-page tests share: a signed-in user, a device to open, the looper, views' texts. */
object DevicePages {
    val server get() = TestBackend.server
    val device get() = server.device()

    /** Signs a new account in as the app's login would (new-device code included) and keeps its session. */
    fun signIn(): String {
        val email = "dev${System.nanoTime()}@example.com"
        server.accounts().addAccount(email, "secret-1")
        val client = UUID.randomUUID().toString()
        val login = """{"email":"$email","password":"secret-1"}"""
        post("bff-app/pad/v1/login", login, client)
        post("bff-app/pad/v1/code/send", """{"email":"$email"}""", client)
        post("bff-app/pad/v1/code/check", """{"email":"$email","verifyCode":"${server.accounts().mailedCode(email)}"}""", client)
        val vo = post("bff-app/pad/v1/login", login, client).getAsJsonObject("data").getAsJsonObject("loginVo")
        UserInfoManager.saveToken(vo["token"].asString, vo["refreshToken"].asString, vo["tokenExpireCycle"].asInt)
        return email
    }

    private fun post(path: String, json: String, client: String): JsonObject {
        val request = HttpRequest.newBuilder(URI(server.baseUrl() + path)).header("clientId", client)
            .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json)).build()
        return JsonParser.parseString(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body()).asJsonObject
    }

    /** A light or appliance of a model not seen before (the app caches model configs process-wide). */
    fun newDevice(prefix: String) = DeviceInfo().apply {
        sku = prefix + (System.nanoTime() % 100000)
        device = "AA:BB:CC:" + UUID.randomUUID().toString().substring(0, 8).uppercase().chunked(2).joinToString(":")
        deviceName = "Lamp $sku"
    }

    fun intentFor(page: Class<*>, info: DeviceInfo) =
        Intent(ApplicationProvider.getApplicationContext(), page).putExtra(BaseSkuDetailActivity.EXTRA_DEVICE_INFO_KEY, info)

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper until the app's requests (on IO threads) have come back and [done] holds. */
    fun waitFor(what: String, done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
            idle(); Thread.sleep(20)
        }
        idle()
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
