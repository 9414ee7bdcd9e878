/*
 * Sets a double under a typed key inside an edit block the caller already holds.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.doublePreferencesKey

internal fun MutablePreferences.putDoubleEdit(key: String, value: Double) =
    set(doublePreferencesKey(key), value)
