/*
 * Removes the String-typed entry for key from mutable preferences the caller passes in, without
 * starting an edit itself.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal suspend fun clearStringPreference(preferences: MutablePreferences, key: String) {
    preferences.remove(stringPreferencesKey(key))
}
