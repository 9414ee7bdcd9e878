/*
 * Suspends until mDataStore commits an edit writing the String via putStringSyncEdit, then returns
 * the saved preferences.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

internal suspend fun putStringSyncBody(
        key: String,
        value: String
): Preferences {
    return GovStorageUtils.mDataStore.edit { preferences ->
        putStringSyncEdit(preferences, key, value)
    }
}
