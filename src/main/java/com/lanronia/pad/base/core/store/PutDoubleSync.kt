/*
 * Writes one double in its own DataStore transaction and suspends until the write completes.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit

internal suspend fun putDoubleSync(key: String, value: Double): Preferences {
    // Hands back the Preferences as they stand after this edit.
    return GovStorageUtils.mDataStore.edit {
        it.set(doublePreferencesKey(key), value)
    }
}
