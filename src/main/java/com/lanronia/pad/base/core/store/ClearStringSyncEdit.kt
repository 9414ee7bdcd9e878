/*
 * Removes the String entry under key from the shared DataStore in one edit and returns the
 * resulting preferences.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Only the String-typed key is removed, so a value of another type saved under the same name
 * stays.
 */
internal suspend fun clearStringSyncEdit(key: String): Preferences {
    return GovStorageUtils.mDataStore.edit { it.remove(stringPreferencesKey(key)) }
}
