package com.lanronia.ctlchannel

import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanronia.pad.TestBackend
import com.lanronia.pad.waitFor
import com.lanronia.pad.common.bean.UserInfo
import com.lanronia.pad.common.manager.UserInfoManager
import java.net.HttpURLConnection
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.ExperimentalCoroutinesApi
import java.net.URL
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper for [ms] of wall time. */
fun runFor(ms: Long) = runCatching { waitFor("", ms = ms) { false } }

/** Signs [email] in through the server's QR sign-in, as the phone confirms, and keeps its session as the login page does. */
fun signIn(email: String): UserInfo {
    val server = TestBackend.server
    runCatching { server.accounts().addAccount(email, "pw") }
    fun get(path: String): JsonObject = (URL(server.baseUrl() + path).openConnection() as HttpURLConnection).run {
        JsonParser.parseString(inputStream.readBytes().decodeToString()).asJsonObject.getAsJsonObject("data")
    }
    val id = get("bff-app/pad/v1/qrcode/generate")["qrCodeId"].asString
    server.accounts().phoneScans(id, email)
    server.accounts().phoneAnswers(id, true)
    val vo = get("bff-app/pad/v1/qrcode/status?qrCodeId=$id").getAsJsonObject("loginVo")
    val user = UserInfoManager.getUserInfo().apply {
        accountId = vo["accountId"].asInt; topic = vo["topic"].asString; this.email = vo["email"].asString
        token = vo["token"].asString; refreshToken = vo["refreshToken"].asString
        auxiliaryText1 = ""; auxiliaryText2 = ""; auxiliaryText3 = ""
    }
    UserInfoManager.updateUserInfo(user)
    return user
}

/** Runs [block] off the main thread while the main looper keeps running (replies come through it), and returns its result. */
@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
fun <T> await(what: String, ms: Long = 30_000, block: suspend () -> T): T {
    val result = kotlinx.coroutines.GlobalScope.async(kotlinx.coroutines.Dispatchers.IO) { block() }
    waitFor(what, ms = ms) { result.isCompleted }
    return result.getCompleted()
}
