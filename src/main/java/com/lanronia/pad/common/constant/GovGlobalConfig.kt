/*
 * Reports which server environment the app targets by synchronously reading one stored string and
 * matching it against fixed names, and holds the config version, base URL and debug and mock
 * switches. Each check rereads storage on every call, so no result is cached.
 */
package com.lanronia.pad.common.constant

import android.text.TextUtils
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.store.GovStorageUtils

object GovGlobalConfig {
    fun getConfigVersion() = 6

    const val baseUrl = "https://app2.service.example"

    fun isDev(): Boolean {
        val environmentStorageUtil = GovStorageUtils.getInstance("environment_name")
        val environment = environmentStorageUtil.getStringSync("environment_key")
        // Only this check logs the raw stored value.
        GovLog.v("test_env") { "environment=$environment" }
        // Null or empty means not dev; any other name, such as "pre_environment", also gives
        // false.
        return if (TextUtils.isEmpty(environment)) {
            false
        } else environment == "dev_environment"
    }

    fun isPre(): Boolean {
        val environmentStorageUtil = GovStorageUtils.getInstance("environment_name")
        val environment = environmentStorageUtil.getStringSync("environment_key")
        return if (TextUtils.isEmpty(environment)) {
            false
        } else environment == "pre_environment"
    }

    // An unset environment counts as production.
    fun isProd(): Boolean {
        val environmentStorageUtil = GovStorageUtils.getInstance("environment_name")
        val environment = environmentStorageUtil.getStringSync("environment_key")
        return if (TextUtils.isEmpty(environment)) {
            true
        } else environment == "prod_environment"
    }

    fun isPda(): Boolean {
        val environmentStorageUtil = GovStorageUtils.getInstance("environment_name")
        val environment = environmentStorageUtil.getStringSync("environment_key")
        return if (TextUtils.isEmpty(environment)) {
            false
        } else environment == "pda_environment"
    }

    /**
     * Both switches are fixed at false, whatever the stored environment.
     */
    fun isDebugMode(): Boolean = false

    fun isMockEnabled(): Boolean = false
}
