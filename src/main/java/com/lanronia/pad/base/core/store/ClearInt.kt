/*
 * Suspends until mDataStore no longer holds this int entry.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.edit

internal suspend fun GovStorageUtils.clearInt(key: String) {
    GovStorageUtils.mDataStore.edit {
        // An absent key leaves the store unchanged.
        it.remove(intPreferencesKey(key))
    }
}
