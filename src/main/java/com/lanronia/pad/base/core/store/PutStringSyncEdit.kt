package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferencesKeys

/**
 * Call this only inside an edit block, which persists the change on return.
 */
internal fun putStringSyncEdit(
        preferences: MutablePreferences,
        key: String,
        value: String
) {
    preferences[PreferencesKeys.stringKey(key)] = value
}
