/*
 * Stores an Int under the given key name in a DataStore edit block's preferences, replacing any
 * earlier value there.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

/**
 * 在 edit 块内写入 int 键值
 */
internal fun putIntEdit(
        preferences: MutablePreferences,
        key: String,
        value: Int,
) {
    preferences[intPreferencesKey(key)] = value
}
