/*
 * Adds a fixed set of headers to each outgoing OkHttp request and then passes it down the chain.
 * The headers carry the time, locale, language, timezone, app and OS versions, a device id, the
 * bearer token, environment markers and the device model. Most values are read fresh for each
 * request. The client id is derived once and then stored in device_info storage.
 */
package com.lanronia.pad.common.intercept

import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.common.constant.GovGlobalConfig
import com.lanronia.pad.common.manager.UserInfoManager
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

class HeaderInterceptor : Interceptor {
    companion object {
        //项目clientType固定为8
        const val clientType = "8"
    }

    fun getEnvId(): String {
        // The checks run in order, so if more than one flag is true the first match wins: dev
        // gives 1, then pda gives 2, then pre gives 5, and anything else gives 0.
        return when {
            GovGlobalConfig.isDev() -> "1"
            GovGlobalConfig.isPda() -> "2"
            GovGlobalConfig.isPre() -> "5"
            else -> "0"
        }
    }

    fun getClientId(): String {
        val uniqueId = GovStorageUtils.getInstance("device_info").getStringSync("unique_id")
        // Once an id has been stored it is returned as is, so later requests send the same value.
        if (uniqueId != null && uniqueId.isNotEmpty()) return uniqueId
        //android id
        var androidId = DeviceUtils.getAndroidID()
        //mac address
        if (androidId.isBlank()) {
            androidId = DeviceUtils.getMacAddress()
        }
        //random uuid + currentTime
        if (androidId.isBlank()) {
            androidId = UUID.randomUUID().toString() + System.currentTimeMillis()
        }
        //md5 encrypt
        val result = ConvertUtils.bytes2HexString(EncryptUtils.encryptMD5(androidId.toByteArray()))
            .lowercase(Locale.ROOT)
        //save
        GovStorageUtils.getInstance("device_info").putStringSync("unique_id", result)
        return result
    }

    fun getAcceptLanguage(): String {
        val language = LocaleList.getDefault()[0]
        var languageStr = language.language
        val languageTag = language.toLanguageTag()
        // Chinese locales are split by tag: zh-CN gives zh, and any other zh tag such as zh-TW
        // gives hant. Other languages pass through as their bare code, for example en.
        if (TextUtils.equals(languageStr, "zh")) {
            languageStr = if (languageTag.contains("CN")) {
                "zh"
            } else {
                "hant"
            }
        }
        return languageStr
    }

    fun getModel(): String {
        return Build.MODEL.ifBlank { "Unknown" }
    }

    fun getClientName(): String {
        return Build.PRODUCT.ifBlank { "Unknown" }
    }

    fun getIotVersion(): String {
        //0表示生产环境，1表示非生产环境
        return if (GovGlobalConfig.isProd()) "0" else "1"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // These headers are added rather than set, so any header of the same name already on the
        // request is kept beside them.
        val request = chain.request().newBuilder()

        //请求时间，毫秒
        request.addHeader("timestamp", System.currentTimeMillis().toString())
        //国家编码(us,cn...)
        request.addHeader("country", Locale.getDefault().country)
        //后台返回时使用的语言
        request.addHeader("Accept-Language", getAcceptLanguage())
        //时区编码
        request.addHeader("timezone", TimeZone.getDefault().id)
        //APP版本
        request.addHeader("appVersion", AppUtils.getAppVersionName())
        //客户端设备唯一Id
        request.addHeader("clientId", getClientId())
        //系统版本
        request.addHeader("sysVersion", Build.VERSION.RELEASE)
        //客户端类型
        request.addHeader("clientType", clientType)
        //用户token
        request.addHeader("Authorization", "Bearer ${UserInfoManager.getToken()}")
        //环境ID
        request.addHeader("envId", getEnvId())
        //IOT版本，0表示生产环境，1表示非生产环境
        request.addHeader("iotVersion", getIotVersion())
        //客户端标识
        request.addHeader("clientName", getClientName())
        //设备型号
        request.addHeader("model", getModel())

        return chain.proceed(request.build())
    }
}
