/*
 * Sets an Int under the given key name inside an open edit block; putIntSyncBody is the caller
 * shown here.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

/**
 * 在 edit 块内写入 int 键值
 */
internal fun putIntSyncEdit(
        preferences: MutablePreferences,
        key: String,
        value: Int
) {
    preferences[intPreferencesKey(key)] = value
}
