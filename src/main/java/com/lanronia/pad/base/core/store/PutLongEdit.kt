/*
 * Stores a Long under the given key name in a DataStore edit block's preferences, replacing any
 * earlier value there.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

/**
 * 在 edit 块内写入 long 键值
 */
internal fun putLongEdit(
        preferences: MutablePreferences,
        key: String,
        value: Long,
) {
    preferences[longPreferencesKey(key)] = value
}
