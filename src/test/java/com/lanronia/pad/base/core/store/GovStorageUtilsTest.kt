/*
 * Checks GovStorageUtils, the key-value store built on DataStoreManager, which setUp initialises
 * with the application context before any test asks for a store. The first test writes and reads
 * each value type through the blocking Sync calls and the suspending ones, then clears them. The
 * second shows a named store taking over a SharedPreferences file of the same name while the
 * default store keeps its own keys. The third saves an AbsConfig subclass and reads it back by its
 * class.
 */
package com.lanronia.pad.base.core.store

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GovStorageUtilsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        DataStoreManager.init(context)
    }

    @Test
    fun putGetAndClearEachTypeInTheDefaultStore() {
        val store = GovStorageUtils.getInstance()
        // Each type goes through the same putValueSync call, and each is read back with a default
        // of the same type: 8L with 0L, 1.5f with 0f.
        store.putValueSync("s", "text")
        store.putValueSync("i", 7)
        store.putValueSync("b", true)
        store.putValueSync("l", 8L)
        store.putValueSync("f", 1.5f)
        store.putValueSync("d", 2.5)
        assertEquals("text", store.getValueSync("s", ""))
        assertEquals(7, store.getValueSync("i", 0))
        assertEquals(true, store.getValueSync("b", false))
        assertEquals(8L, store.getValueSync("l", 0L))
        assertEquals(1.5f, store.getValueSync("f", 0f))
        assertEquals(2.5, store.getValueSync("d", 0.0))
        // an empty string is not written over a stored one
        store.putStringSync("s", "")
        assertEquals("text", store.getStringSync("s"))

        runBlocking {
            store.putValue("s2", "suspended")
            store.putValue("i2", 3)
            assertEquals("suspended", store.getValue("s2", ""))
            assertEquals(3, store.getInt("i2"))
            // After a clear, the suspending getters return the type's default: an empty string and
            // 0.
            store.clearString("s2")
            store.clearInt("i2")
            assertEquals("", store.getString("s2"))
            assertEquals(0, store.getInt("i2"))
        }
        store.clearBooleanSync("b")
        store.clearLongSync("l")
        store.clearDoubleSync("d")
        // The blocking getters also give false, 0L and 0.0 for cleared keys; getDoubleSync returns
        // a nullable value, hence the !!.
        assertEquals(false, store.getBooleanSync("b"))
        assertEquals(0L, store.getLongSync("l"))
        assertEquals(0.0, store.getDoubleSync("d")!!, 0.0)
        store.clearAllDataStoreSync()
        // After clearAllDataStoreSync, the float key is gone and getFloatSync returns null rather
        // than a default.
        assertNull(store.getFloatSync("f"))
    }

    @Test
    fun namedStoreMigratesItsSharedPreferencesAndStaysApart() {
        // commit() writes the preferences synchronously, so the file holds both keys before the
        // named store is first requested.
        context.getSharedPreferences("legacy_prefs", Context.MODE_PRIVATE).edit()
            .putString("account", "a@b.c").putInt("count", 4).commit()
        val store = GovStorageUtils.getInstance()
        // The same key gets a different value in the default store first, so the asserts below
        // show that the two stores stay apart.
        store.putStringSync("account", "default")

        val named = GovStorageUtils.getInstance("legacy_prefs")
        assertEquals("a@b.c", named.getStringSync("account"))
        assertEquals(4, named.getIntSync("count"))
        // clear() is a suspending call; after it, the named store no longer holds the migrated
        // key.
        runBlocking { named.clear() }
        assertNull(named.getStringSync("account"))

        // the default store's holder still reads its own store after another was asked for
        assertEquals("default", store.getStringSync("account"))
    }

    class DemoConfig(val name: String = "", val level: Int = 0) : AbsConfig()

    @Test
    fun configIsSavedAndReadAsJson() = runBlocking {
        GovStorageUtils.getInstance()
        /**
         * Nothing is saved for DemoConfig yet, so read returns null; after save(), the same class
         * reads back both fields.
         */
        assertNull(AbsConfig.read(DemoConfig::class.java))
        DemoConfig("lamp", 3).save()
        val read = AbsConfig.read(DemoConfig::class.java)!!
        assertEquals("lamp", read.name)
        assertEquals(3, read.level)
    }
}
