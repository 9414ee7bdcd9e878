/*
 * Writes one boolean in its own DataStore transaction and suspends until the write completes.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

internal suspend fun putBooleanSync(key: String, value: Boolean): Preferences {
    // Hands back the Preferences as they stand after this edit.
    return GovStorageUtils.mDataStore.edit {
        it.set(booleanPreferencesKey(key), value)
    }
}
