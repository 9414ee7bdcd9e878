/*
 * Persists the client's language, SDK version and two reported values through AbsConfig, so
 * callers can tell what changed since the last applied record. updateAppliedValue records the
 * current language and SDK version with the value. updateLatestValue stores only the newer value,
 * which isValueChanged compares against the applied one.
 */
package com.lanronia.pad.biz.home.config

import com.blankj.utilcode.util.DeviceUtils
import com.lanronia.pad.base.core.store.AbsConfig
import java.util.Locale

class ClientInfoConfig : AbsConfig() {
    /**
     * 当前语言
     */
    var language = ""

    /**
     * Value recorded together with language and sdk version
     */
    var appliedValue = ""

    /**
     * sdk版本
     */
    var sdkVersion = ""

    /**
     * Most recently reported value
     */
    var latestValue = ""
    /**
     * 当前语言是否发生变更
     */
    fun isLanguageChanged() = Locale.getDefault().language != language

    fun isValueChanged() = latestValue != appliedValue

    /**
     * sdk版本是否发生变化
     */
    fun isSdkChanged() = DeviceUtils.getSDKVersionName() != sdkVersion

    suspend fun updateAppliedValue(value: String?) {
        this@ClientInfoConfig.appliedValue = value ?: ""
        language = Locale.getDefault().language
        sdkVersion = DeviceUtils.getSDKVersionName()
        save()
    }

    suspend fun updateLatestValue(value: String?) {
        this@ClientInfoConfig.latestValue = value ?: ""
        save()
    }

    companion object {
        private var cachedInstance: ClientInfoConfig? = null
        suspend fun instance(): ClientInfoConfig {
            cachedInstance?.let { return it }
           AbsConfig.read(ClientInfoConfig::class.java)?.let {
                cachedInstance = it
                return it
            }
            // When nothing was read, a new default instance is saved but not cached, so the next
            // call reads storage again.
            return ClientInfoConfig().apply { save() }
        }
    }
}
