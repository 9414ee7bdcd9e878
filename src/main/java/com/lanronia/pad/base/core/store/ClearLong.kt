/*
 * Suspends until mDataStore no longer holds this long entry.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.edit

internal suspend fun GovStorageUtils.clearLong(key: String) {
    GovStorageUtils.mDataStore.edit {
        // An absent key leaves the store unchanged.
        it.remove(longPreferencesKey(key))
    }
}
