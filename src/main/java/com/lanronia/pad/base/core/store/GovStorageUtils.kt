/*
 * Wraps a Jetpack DataStore of Preferences with typed put, get and clear calls keyed by string,
 * keeping one wrapper per store name in the companion. Each call turns the string key into a typed
 * preferences key and reads or edits the store behind this instance. Suspend variants do that work
 * in the caller's coroutine, while the Sync variants run the same work inside runBlocking and hold
 * the calling thread until it finishes. putValue, getValue and their Sync forms choose a typed
 * call from the runtime type of the value passed. Every call that takes a key does nothing, or
 * returns null, when the key is null or empty.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey as booleanKey
import androidx.datastore.preferences.core.doublePreferencesKey as doubleKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey as floatKey
import androidx.datastore.preferences.core.intPreferencesKey as intKey
import androidx.datastore.preferences.core.longPreferencesKey as longKey
import androidx.datastore.preferences.core.stringPreferencesKey as stringKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/** Each instance reads and writes its own store, the one named when it was first asked for. */
class GovStorageUtils private constructor(private val mDataStore: DataStore<Preferences>) {

    companion object {

        /**
         * The store last asked for through getInstance, for the store helpers outside this class;
         * set only inside getInstance.
         */
        internal lateinit var mDataStore: DataStore<Preferences>
        /**
         * Cache of wrappers keyed by the name given to getInstance; it is read and written only
         * while holding its own monitor.
         */
        private val instances = HashMap<String, GovStorageUtils>()

        /**
         * Looks up or creates the wrapper under the lock, then sets the companion field after the
         * lock is released, so that field follows the latest call even on a cache hit. For
         * example, getInstance("a"), then "b", then "a" creates two wrappers and leaves the
         * companion field on a's store.
         */
        fun getInstance(name: String = "") = synchronized(instances) {
            // getOrPut runs the factory only on a miss, so DataStoreManager is asked for each name
            // once per process while the cache holds it.
            instances.getOrPut(name) { GovStorageUtils(DataStoreManager.getDataStore(name)) }
        }.also { mDataStore = it.mDataStore }

    }


    //region setting

    suspend fun putString(key: String?, value: String?) {
        // An empty value returns here without touching the store, so an earlier value under this
        // key stays as it was; clearString is the only path that writes "".
        if (key.isNullOrEmpty() || value.isNullOrEmpty()) {
            return
        }
        // edit applies the change as one read-modify-write on the store and suspends until the
        // change has been written.
        mDataStore.edit {
            it[stringKey(key)] = value
        }
    }

    /**
     * Unlike putString, the value is never filtered, so 0 is stored like any other int.
     */
    suspend fun putInt(key: String?, value: Int) {
        if (key.isNullOrEmpty()) {
            return
        }
        mDataStore.edit {
            it[intKey(key)] = value
        }
    }

    suspend fun putBoolean(key: String?, value: Boolean) {
        if (key.isNullOrEmpty()) {
            return
        }
        mDataStore.edit {
            it[booleanKey(key)] = value
        }
    }

    suspend fun putLong(key: String?, value: Long) {
        if (key.isNullOrEmpty()) {
            return
        }
        mDataStore.edit {
            it[longKey(key)] = value
        }
    }

    suspend fun putFloat(key: String?, value: Float) {
        if (key.isNullOrEmpty()) {
            return
        }
        mDataStore.edit {
            it[floatKey(key)] = value
        }
    }

    suspend fun putDouble(key: String?, value: Double) {
        if (key.isNullOrEmpty()) {
            return
        }
        mDataStore.edit {
            it[doubleKey(key)] = value
        }
    }

    /**
     * Dispatches on the runtime type: 5 goes to putInt and 5L to putLong, so they land under
     * differently typed keys. Any other type, such as Short or a list, falls to the empty branch
     * and nothing is written.
     */
    suspend fun putValue(key: String?, value: Any) {
        when (value) {
            is String -> {
                putString(key, value)
            }
            is Int -> {
                putInt(key, value)
            }
            is Boolean -> {
                putBoolean(key, value)
            }
            is Long -> {
                putLong(key, value)
            }
            is Float -> {
                putFloat(key, value)
            }
            is Double -> {
                putDouble(key, value)
            }
            else -> {
            }
        }
    }

    /**
     * Same checks and edit as putString, but runBlocking holds the calling thread until the write
     * finishes; the other Sync writers follow this pattern.
     */
    fun putStringSync(key: String?, value: String?) {
        if (key.isNullOrEmpty() || value.isNullOrEmpty()) {
            return
        }
        runBlocking {
            mDataStore.edit {
                it[stringKey(key)] = value
            }
        }
    }

    fun putIntSync(key: String?, value: Int) {
        if (key.isNullOrEmpty()) {
            return
        }
        runBlocking {
            mDataStore.edit {
                it[intKey(key)] = value
            }
        }
    }

    fun putBooleanSync(key: String?, value: Boolean) {
        if (key.isNullOrEmpty()) {
            return
        }
        runBlocking {
            mDataStore.edit {
                it[booleanKey(key)] = value
            }
        }
    }

    fun putLongSync(key: String?, value: Long) {
        if (key.isNullOrEmpty()) {
            return
        }
        runBlocking {
            mDataStore.edit {
                it[longKey(key)] = value
            }
        }
    }

    @Throws(InterruptedException::class)
    fun putFloatSync(key: String?, value: Float) {
        if (key.isNullOrEmpty()) {
            return
        }
        runBlocking {
            mDataStore.edit {
                it[floatKey(key)] = value
            }
        }
    }

    @Throws(InterruptedException::class)
    fun putDoubleSync(key: String?, value: Double) {
        if (key.isNullOrEmpty()) {
            return
        }
        runBlocking {
            mDataStore.edit {
                it[doubleKey(key)] = value
            }
        }
    }

    /**
     * Same dispatch as putValue, routed to the blocking writers; unmatched types are ignored.
     */
    @Throws(InterruptedException::class)
    fun putValueSync(key: String?, value: Any) {
        when (value) {
            is String -> {
                putStringSync(key, value)
            }
            is Int -> {
                putIntSync(key, value)
            }
            is Boolean -> {
                putBooleanSync(key, value)
            }
            is Long -> {
                putLongSync(key, value)
            }
            is Float -> {
                putFloatSync(key, value)
            }
            is Double -> {
                putDoubleSync(key, value)
            }
            else -> {
            }
        }
    }

    //endregion

    //region get

    suspend fun getString(key: String?): String? {
        // Returns null both for an empty key and for a key with no stored string, so callers
        // cannot tell the two apart.
        if (key.isNullOrEmpty()) {
           return null
        }
        // first() takes the current snapshot of the store and stops collecting, so this is a
        // one-time read, not a subscription.
        return mDataStore.data
                .map { preferences ->
                    preferences[stringKey(key)]
                }.first()
    }

    suspend fun getInt(key: String?): Int? {
        if (key.isNullOrEmpty()) {
            return null
        }
        return mDataStore.data.map {
            it[intKey(key)]
        }.first()
    }

    suspend fun getBoolean(key: String?): Boolean? {
        return if (key.isNullOrEmpty()) {
            null
        } else {
            mDataStore.data
                .map { settings ->
                    settings[booleanKey(key)]
                }.first()
        }

    }

    suspend fun getLong(key: String?): Long? {
        return if (key.isNullOrEmpty()) {
            null
        } else {
            mDataStore.data
                .map { settings ->
                    settings[longKey(key)]
                }.first()
        }

    }

    suspend fun getFloat(key: String?): Float? {
        return if (key.isNullOrEmpty()) {
            null
        } else {
            mDataStore.data
                .map { settings ->
                    settings[floatKey(key)]
                }.first()
        }

    }

    suspend fun getDouble(key: String?): Double? {
        return if (key.isNullOrEmpty()) {
            null
        } else {
            mDataStore.data
                .map { settings ->
                    settings[doubleKey(key)]
                }.first()
        }

    }

    /**
     * The value argument only picks the type and is never returned as a default: getValue("k", 0)
     * returns null when "k" has no int stored, not 0. The unchecked cast holds because each branch
     * returns the type that value was tested against.
     */
    suspend fun <T> getValue(key: String?, value: T): T? {
        if (key.isNullOrEmpty()) {
            return null
        }
        return when (value) {
            is String -> {
                getString(key)
            }
            is Int -> {
                getInt(key)
            }
            is Boolean -> {
                getBoolean(key)
            }
            is Long -> {
                getLong(key)
            }
            is Float -> {
                getFloat(key)
            }
            is Double -> {
                getDouble(key)
            }
            else -> {
                null
            }
        } as T?
    }

    /**
     * Reads the whole snapshot under runBlocking, then looks the key up after the block ends; the
     * other Sync getters repeat this shape.
     */
    fun getStringSync(key: String?): String? {
        return if (key.isNullOrEmpty()) {
            null
        } else{
            val tempData = runBlocking {
                mDataStore.data.first()
            }
            tempData[stringKey(key)]
        }
    }

    fun getIntSync(key: String?): Int? {
        return if (key.isNullOrEmpty()) {
            null
        } else{
            val tempData = runBlocking {
                mDataStore.data.first()
            }
            tempData[intKey(key)]
        }
    }

    fun getBooleanSync(key: String?): Boolean? {
        return if (key.isNullOrEmpty()) {
            null
        } else{
            val tempData = runBlocking {
                mDataStore.data.first()
            }
            tempData[booleanKey(key)]
        }
    }

    fun getLongSync(key: String?): Long? {
        return if (key.isNullOrEmpty()) {
            null
        } else{
            val tempData = runBlocking {
                mDataStore.data.first()
            }
            tempData[longKey(key)]
        }
    }

    @Throws(InterruptedException::class)
    fun getFloatSync(key: String?): Float? {
        return if (key.isNullOrEmpty()) {
            null
        } else{
            val tempData = runBlocking {
                mDataStore.data.first()
            }
            tempData[floatKey(key)]
        }
    }

    @Throws(InterruptedException::class)
    fun getDoubleSync(key: String?): Double? {
        return if (key.isNullOrEmpty()) {
            null
        } else{
            val tempData = runBlocking {
                mDataStore.data.first()
            }
            tempData[doubleKey(key)]
        }
    }

    /**
     * No key check of its own; a null or empty key reaches the typed getter, which returns null. A
     * value of any other type also yields null.
     */
    @Throws(InterruptedException::class)
    fun <T> getValueSync(key: String?, value: T): T? {
        return when (value) {
            is String -> {
                getStringSync(key)
            }
            is Int -> {
                getIntSync(key)
            }
            is Boolean -> {
                getBooleanSync(key)
            }
            is Long -> {
                getLongSync(key)
            }
            is Float -> {
                getFloatSync(key)
            }
            is Double -> {
                getDoubleSync(key)
            }
            else -> {
                null
            }
        } as T?
    }
    //endregion

    /**
     *  清空操作
     */
    suspend fun clearAllDataStore(){
        // The clear runs on the IO dispatcher, and this function returns only after it has
        // finished, so a read made right after the call sees the cleared store.
        withContext(Dispatchers.IO) {
           // Replaces the stored preferences with an emptied copy, removing every key whatever its
           // type.
           mDataStore.updateData {
                preferences: Preferences -> preferences.toMutablePreferences().apply { clear() }
           }
        }
    }

    /**
     * Blocks the calling thread until every entry is removed, where clearAllDataStore suspends
     * until then.
     */
    fun clearAllDataStoreSync(){
        // Same update as clearAllDataStore, but it runs under runBlocking on the calling thread
        // instead of switching to the IO dispatcher.
        runBlocking {
            mDataStore.updateData { preferences: Preferences -> preferences.toMutablePreferences().apply { clear() }
            }
        }
    }


    /**
     * Removes every entry through edit, with the same effect as clearAllDataStore, but in the
     * caller's coroutine context.
     */
    suspend fun clear(){
        mDataStore.edit {
            it.clear()
        }
    }

    /**
     * Writes an empty string rather than removing the entry, so getString afterwards returns ""
     * instead of null.
     */
    suspend fun clearString(key: String?) {
        if (key.isNullOrEmpty()) {
            return
        }
        mDataStore.edit {
            it[stringKey(key)] = ""
        }
    }

    /**
     * Stores 0 rather than removing the key, so getInt then returns 0 and not null; clearBoolean,
     * clearLong and clearDouble likewise store false, 0 and 0.0.
     */
    suspend fun clearInt(key: String?) {
        if (key.isNullOrEmpty()) {
            return
        }
        mDataStore.edit {
            it[intKey(key)] = 0
        }
    }

    suspend fun clearBoolean(key: String?) {
        if (key.isNullOrEmpty()) {
            return
        }
        mDataStore.edit {
            it[booleanKey(key)] = false
        }
    }

    suspend fun clearLong(key: String?) {
        if (key.isNullOrEmpty()) {
            return
        }
        mDataStore.edit {
            it[longKey(key)] = 0
        }
    }

    suspend fun clearDouble(key: String?) {
        if (key.isNullOrEmpty()) {
            return
        }
        mDataStore.edit {
            it[doubleKey(key)] = 0.0
        }
    }

    /**
     * Blocking form of clearString: the entry ends up holding "" after the calling thread waits
     * for the write.
     */
    @Throws(InterruptedException::class)
    fun clearStringSync(key: String?) {
        if (key.isNullOrEmpty()) {
            return
        }
        runBlocking {
            mDataStore.edit {
                it[stringKey(key)] = ""
            }
        }
    }

    /**
     * Blocking form of clearInt, leaving 0 under the key.
     */
    @Throws(InterruptedException::class)
    fun clearIntSync(key: String?) {
        if (key.isNullOrEmpty()) {
            return
        }
        runBlocking {
            mDataStore.edit {
                it[intKey(key)] = 0
            }
        }
    }

    @Throws(InterruptedException::class)
    fun clearBooleanSync(key: String?) {
        if (key.isNullOrEmpty()) {
            return
        }
        runBlocking {
            mDataStore.edit {
                it[booleanKey(key)] = false
            }
        }
    }

    @Throws(InterruptedException::class)
    fun clearLongSync(key: String?) {
        if (key.isNullOrEmpty()) {
            return
        }
        runBlocking {
            mDataStore.edit {
                it[longKey(key)] = 0
            }
        }
    }

    /**
     * Blocking form of clearDouble, leaving 0.0 under the key.
     */
    @Throws(InterruptedException::class)
    fun clearDoubleSync(key: String?) {
        if (key.isNullOrEmpty()) {
            return
        }
        runBlocking {
            mDataStore.edit {
                it[doubleKey(key)] = 0.0
            }
        }
    }

}
