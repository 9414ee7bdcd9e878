/*
 * Suspends until mDataStore no longer holds this double entry.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit

internal suspend fun GovStorageUtils.clearDouble(key: String) {
    GovStorageUtils.mDataStore.edit {
        // An absent key leaves the store unchanged.
        it.remove(doublePreferencesKey(key))
    }
}
