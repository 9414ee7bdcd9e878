/*
 * Sets a String under the given key name in an open edit block, as called by putStringSyncBody.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal fun putStringSyncEdit(
        preferences: MutablePreferences,
        key: String,
        value: String
) {
    preferences[stringPreferencesKey(key)] = value
}
