/*
 * Keeps per-sku device configuration in memory, backed by a JSON string in local storage, and
 * answers feature questions from it. Reads go through getSkuConfig, which loads the stored JSON on
 * first use, so any query can cause a blocking storage read. requestUserSkuConfig fetches configs
 * on a background coroutine and only passes the result to callbacks; it does not change the cache.
 * The update methods replace the in-memory copy first, then write JSON on a single-thread
 * dispatcher, so writes run one at a time in submission order.
 */
package com.lanronia.pad.common.manager

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lanronia.ctlchannel.utils.globalScope
import com.lanronia.pad.base.core.http.ExceptionHandler
import com.lanronia.pad.base.core.http.handlerPasswordChange
import com.lanronia.pad.base.core.http.handlerTokenExpired
import com.lanronia.pad.base.core.http.reponse.BaseResponse
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.common.bean.FunctionItem
import com.lanronia.pad.common.bean.respone.SkuConfigResponse
import com.lanronia.pad.common.bean.respone.SkuFunctionConfig
import com.lanronia.pad.common.bean.respone.UserSkuConfigResponse
import com.lanronia.pad.common.interfaces.skuServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.Executors

object SkuConfigManager {
    private const val TAG = "SkuConfigManager"
    private const val STORAGE_KEY = "user_sku_config"

    private var userSkuConfig: UserSkuConfigResponse? = null

    /**
     * One thread means storage writes never overlap, so an older snapshot cannot finish after and
     * overwrite a newer one.
     */
    private val storageDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()


    /**
     * Returns an empty string when code is null, the sku has no config, or no type-7 function has
     * this code.
     */
    fun getIceMakeState(sku: String, code: Int?): String {
        if (code == null) return ""
        val currentSkuConfig = getSkuConfig(sku)
        GovLog.v("test_aaa") {
            "supports=${currentSkuConfig?.supports?.toJson()}"
        }
        return getSkuConfig(sku)?.supports?.find { it.funcType == 7 && it.funcCode == code }?.funcName?.getStr() ?: ""
    }

    fun getBleUuidPair(sku: String): Pair<String, String> {
        // Falls back to this fixed UUID pair when the sku has no config or getBleConfig gives
        // null.
        return getSkuConfig(sku)?.getBleConfig() ?: Pair(
            "00010203-0405-0607-0809-0a0b0c0d1910",
            "00010203-0405-0607-0809-0a0b0c0d2b11"
        )
    }

    fun isCardLightHidden(sku: String): Boolean {
        // True only when the code-1/type-2 entry exists and its cardLightIsHide is 1; any missing
        // step yields false.
        return getCode1Type2Config(sku)?.let { FunctionItem(it) }?.let { item ->
            item.functionValue?.cardLightIsHide == 1
        } ?: false
    }

    private fun getCode1Type2Config(sku: String): SkuFunctionConfig? {
        return getSkuConfig(sku)?.supports?.find { it.funcCode == 1 && it.funcType == 2 }
    }

    fun getUsePkg(sku: String): Int? {
        return getCode1Type2Config(sku)?.let { FunctionItem(it) }?.config?.usePkg
    }

    fun getSkuConfig(sku: String): SkuConfigResponse? {
        // A blank sku returns before any storage load; otherwise the first entry with an exactly
        // equal sku wins.
        if (sku.isBlank()) return null
        if (null == userSkuConfig) loadUserSkuConfig()
        return userSkuConfig?.skuConfigs?.firstOrNull { sku == it.sku }
    }

    private fun getType1Config(sku: String): SkuFunctionConfig? {
        return getSkuConfig(sku)?.supports?.find { it.funcType == 1 }
    }

    fun loadUserSkuConfig(): UserSkuConfigResponse? {
        // Each elvis keeps an existing cache; if storage holds no parsable JSON, an empty response
        // is cached, so storage is not read again.
        userSkuConfig = userSkuConfig ?: JsonUtils.getInstance().fromJson(
            GovStorageUtils.getInstance().getStringSync(STORAGE_KEY),
            UserSkuConfigResponse::class.java
        )
        userSkuConfig = userSkuConfig ?: UserSkuConfigResponse()
        return userSkuConfig
    }

    fun hasType2Support(sku: String): Boolean {
        val skuConfig = getSkuConfig(sku)
        // The code-1/type-2 entry used by isCardLightHidden and getUsePkg is excluded, so only
        // other type-2 functions count.
        return skuConfig?.supports?.any { it.funcType == 2 && it.funcCode != 1 } ?: false
    }

    fun isSupportMtuCmd(sku: String): Boolean {
        // A missing config returns false without logging.
        val isSupportMtu = getSkuConfig(sku)?.isSupportMtu() ?: return false
        GovLog.i { "isSupportMtuCmd sku=$sku  $isSupportMtu" }
        return isSupportMtu
    }

    fun requestUserSkuConfig(
        success: ((UserSkuConfigResponse?) -> Unit)? = null, error: ((Int, String) -> Unit)? = null
    ) {
        globalScope.launch(Dispatchers.IO) {
            val result = withContext(Dispatchers.IO) {
                try {
                    // When offline, a network-error response is built instead of calling the
                    // server, so the error callback still receives a status.
                    if (!NetworkUtils.isConnected()) {
                        GovLog.debug("HttpLog") { StringUtils.getString(R.string.net_error_retry) }
                        return@withContext BaseResponse.networkError()
                    }
                    skuServer.getSkuConfig()
                } catch (e: Throwable) {
                    GovLog.debug("HttpLog") { "http request error:${e.message}" }
                    return@withContext ExceptionHandler.fromThrowable(e).covert2Response()
                }.also {
                    // cancel() cancels the withContext scope, so withContext throws
                    // CancellationException and neither callback runs after the session handlers.
                    if (it.isTokenExpired) {
                        handlerTokenExpired()
                        cancel()
                    }
                    if (it.isPasswordChange) {
                        handlerPasswordChange()
                        cancel()
                    }
                }
            }
            // Callbacks are invoked on the IO dispatcher, not the main thread.
            if (result.isSuccess) {
                success?.invoke(result.data)
            } else {
                error?.invoke(result.status, result.message ?: "")
            }
        }
    }

    fun updateAllSkuConfig(skuConfigs: UserSkuConfigResponse) {
        userSkuConfig = skuConfigs
        // Serializing here on the caller's thread fixes the stored JSON to this snapshot, even if
        // the cache changes before the write runs.
        val json = JsonUtils.getInstance().toJson(skuConfigs)
        CoroutineScope(storageDispatcher).launch {
            GovStorageUtils.getInstance().putStringSync(STORAGE_KEY, json)
        }
    }

    // Replaces the stored entry for the sku, or appends it when none exists, then persists all configs.
    fun updateSkuConfig(sku: String, config: SkuConfigResponse) {
        if (null == userSkuConfig) loadUserSkuConfig()
        userSkuConfig?.skuConfigs?.firstOrNull { it.sku == sku }?.let {
            // Every entry with a matching sku is replaced, not just the first, so duplicates all
            // become config.
            userSkuConfig?.skuConfigs?.forEachIndexed { index, skuConfig ->
                if (sku == skuConfig.sku) {
                    userSkuConfig?.skuConfigs?.set(index, config)
                }
            }
        } ?: userSkuConfig?.skuConfigs?.add(config)
        // JSON is built before launching, so the write reflects the state right after this update.
        val json = JsonUtils.getInstance().toJson(userSkuConfig)
        CoroutineScope(storageDispatcher).launch {
            GovStorageUtils.getInstance().putStringSync(STORAGE_KEY, json)
        }
    }
}
