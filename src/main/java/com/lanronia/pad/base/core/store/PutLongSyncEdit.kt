/*
 * Sets a Long under the given key name inside an open edit block; putLongSyncBody calls it within
 * its transaction.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

/**
 * 在 edit 块内写入 long 键值
 */
internal fun putLongSyncEdit(
        preferences: MutablePreferences,
        key: String,
        value: Long,
) {
    preferences[longPreferencesKey(key)] = value
}
