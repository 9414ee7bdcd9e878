/*
 * Hands out Preferences DataStores: init keeps the context and builds the default store, and other
 * names are created on first request and cached in dataStores. Every store is built the same way:
 * a corrupted file is replaced with empty preferences, a SharedPreferences file of the same name
 * is migrated, and all stores run on one shared scope. init must run before any lookup, since
 * creating a store reads appContext.
 */
package com.lanronia.pad.base.core.store

import android.content.Context
import android.text.TextUtils
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStoreFile
import com.lanronia.pad.base.core.logger.GovLog
import java.security.InvalidParameterException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object DataStoreManager {
    private val TAG: String = javaClass.simpleName

    // 默认数据存储名称
    const val DEFAULT_NAME = "lanronia_hd_datastore"

    const val NOT_DELETED_NAME = "not_deleted_datastore"

    // 默认数据存储
    private lateinit var defaultDataStore: DataStore<Preferences>

    // 各个数据存储(key为存储名称，不包括默认的)
    val dataStores = ConcurrentHashMap<String, DataStore<Preferences>>()

    // 全局的协程构造器
    private val applicationScope = CoroutineScope(
        SupervisorJob()
            .plus(Dispatchers.Default)
            .plus(object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
                CoroutineExceptionHandler {

                // The SupervisorJob keeps one failed coroutine from cancelling the rest of the
                // scope, and this handler logs only the exception message at verbose level.
                override fun handleException(context: CoroutineContext,
                                             exception: Throwable) {
                    GovLog.verbose(TAG) {
                        "applicationScope:\n" + exception.message
                    }
                }

            })
    )

    private lateinit var appContext: Context

    /**
     * 设置的Context
     *
     * @param appContext
     */
    fun init(appContext: Context) {
        this.appContext = appContext
        initDefaultDataStore()
    }

    /**
     * 初始默认的DataStore
     */
    private fun initDefaultDataStore(): DataStore<Preferences> {
        // Makes repeated init calls reuse the existing default store, so only appContext is
        // replaced.
        if (!::defaultDataStore.isInitialized) {
            defaultDataStore =
                createPreferencesDataStore(DEFAULT_NAME)
        }
        return defaultDataStore
    }

    /**
     * 创建 DataStore
     *
     * @param name 名称
     * @return DataStore<Preferences>
     */
    private fun createPreferencesDataStore(name: String): DataStore<Preferences> {
        // Stops a second store from being built over the default file: after init,
        // getDataStore(DEFAULT_NAME) takes the named path and lands here with
        // InvalidParameterException.
        if (::defaultDataStore.isInitialized && name == DEFAULT_NAME) {
            throw InvalidParameterException("$TAG : $name DataStore is exist!")
        }
        return PreferenceDataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler(
                produceNewData = {
                    emptyPreferences()
                }
            ),
            // 兼容老的sp配置
            migrations = listOf(SharedPreferencesMigration(appContext,
                name)),
            scope = applicationScope,
        ) {
            // preferencesDataStoreFile places name.preferences_pb under the app's files/datastore
            // directory.
            appContext.preferencesDataStoreFile(name)
        }
    }

    val dataStore: DataStore<Preferences>
        get() = getDataStore("")

    /**
     * An empty name, which is the default, returns the default store and creates it on first use;
     * any other name returns its cached store.
     */
    fun getDataStore(name: String = ""): DataStore<Preferences> {
        if (TextUtils.isEmpty(name)) {
            return this@DataStoreManager.initDefaultDataStore()
        }
        return dataStores.getOrPut(name) {
            createPreferencesDataStore(name)
        }
    }
}
