/*
 * Removes the Long entry stored under key from the shared DataStore in one edit and returns the
 * preferences as they stand afterwards.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey

internal suspend fun clearLongSyncEdit(key: String): Preferences {
    return GovStorageUtils.mDataStore.edit { it.remove(longPreferencesKey(key)) }
}
