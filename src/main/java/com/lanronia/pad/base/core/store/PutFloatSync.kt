/*
 * Writes one float in its own DataStore transaction and suspends until the write completes.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.edit

internal suspend fun putFloatSync(key: String, value: Float): Preferences {
    // Hands back the Preferences as they stand after this edit.
    return GovStorageUtils.mDataStore.edit {
        it.set(floatPreferencesKey(key), value)
    }
}
