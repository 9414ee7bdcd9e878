/*
 * Sets a float under a typed key inside an edit block the caller already holds.
 */
package com.lanronia.pad.base.core.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.floatPreferencesKey

internal fun MutablePreferences.putFloatEdit(key: String, value: Float) =
    set(floatPreferencesKey(key), value)
