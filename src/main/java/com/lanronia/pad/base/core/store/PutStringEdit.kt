/*
 * Sets a String under the given key name inside an open edit block; putStringBody calls it within
 * its transaction.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * 在 edit 块内写入 String 键值
 */
internal fun putStringEdit(
        preferences: MutablePreferences,
        key: String,
        value: String,
) {
    preferences[stringPreferencesKey(key)] = value
}
